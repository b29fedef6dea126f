/*
 * Provides a Moxy activity base that hosts fragments in a container, shows one information dialog
 * and one progress dialog at a time, and reports lifecycle events to an app-launch analytics
 * object. Fragment navigation runs from replaceFragmentSmart, which picks animations, through
 * replaceFragmentInContainer, which calls addFragment for an empty container and replaceFragment
 * otherwise. Back presses are offered to visible BackHandler fragments before default handling,
 * and navigateBack pops the fragment back stack or finishes. Subclasses supply initView and must
 * set analyticsAppLaunchInteractor no later than inside initView, since onCreate reads it right
 * after.
 */
package com.galroro.baseui

import android.app.ProgressDialog
import android.app.TaskStackBuilder
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import androidx.fragment.app.Fragment
import analytics.AnalyticsAppLaunch as AppLaunchInteractor
import moxy.MvpAppCompatActivity

abstract class BaseMvpActivity : MvpAppCompatActivity(), BaseView {

    enum class FragmentAnimation {
        No, Default, Slide
    }

    protected abstract fun initView()

    /**
     * Reading it while unset throws UninitializedPropertyAccessException; onCreate, onStart and
     * onResume all use it.
     */
    lateinit var analyticsAppLaunchInteractor: AppLaunchInteractor

    /**
     * Last dialog built by showInformation; the reference is kept after dismissal, so
     * hideCurrentAlert checks isShowing first.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Last dialog built by showProgressDialog, kept after dismissal like alertDialog.
     */
    private var progressDialog: ProgressDialog? = null

    open fun setHomeButtonEnabled(enabled: Boolean) {
        // Installs the layout's toolbar as the support action bar on every call, then toggles the
        // up arrow; when supportActionBar is still null the flag is not set.
        val toolbar = findViewById<Toolbar>(ResourceIds.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled)
        }
    }

    /**
     * Commit path: stateSafe without a back stack calls commitAllowingStateLoss(). Every other
     * combination calls commit(). When stateSafe and addToBackStack are both true,
     * executePendingTransactions() is also called on the manager after the transaction block.
     */
    protected fun addFragment(
        fragment: Fragment,
        containerViewId: Int = ResourceIds.fragmentContainer,
        tag: String? = null,
        addToBackStack: Boolean = false,
        stateSafe: Boolean = false
    ) {
        supportFragmentManager.beginTransaction().apply {
            add(containerViewId, fragment, tag)
            if (addToBackStack)
                addToBackStack(tag)
            if (stateSafe) {
                if (!addToBackStack)
                    commitAllowingStateLoss()
                else
                    commit()
            } else
                commit()
        }
        // Runs the committed transaction at once, so the fragment is attached and its back stack
        // entry exists when addFragment returns.
        if (stateSafe && addToBackStack)
            supportFragmentManager.executePendingTransactions()
    }

    fun replaceFragmentInContainer(
        fragment: Fragment,
        containerViewId: Int,
        tag: String?,
        addToBackStack: Boolean,
        enterAnim: Int?,
        exitAnim: Int?,
        popEnterAnim: Int?,
        popExitAnim: Int?,
        stateSafe: Boolean
    ) {
        // An empty container takes the first fragment by add, never on the back stack whatever
        // addToBackStack says, and with no animations. Example: the first replaceFragmentSmart
        // call, default addToBackStack = true, still records no entry, so back there goes to
        // super.onBackPressed. The container id must exist in the current layout, since its child
        // views are counted.
        if (findViewById<ViewGroup>(containerViewId).childCount == 0) {
            addFragment(fragment, containerViewId, tag, false, stateSafe)
        } else {
            replaceFragment(
                fragment,
                containerViewId,
                tag,
                addToBackStack,
                enterAnim,
                exitAnim,
                popEnterAnim,
                popExitAnim,
                stateSafe
            )
        }
    }

    /**
     * Performs fragment replace with default transitions and animations according to [fragmentAnimation] parameter.
     */
    fun replaceFragmentSmart(fragment: Fragment, tag: String? = null, addToBackStack: Boolean = true, fragmentAnimation: FragmentAnimation = FragmentAnimation.Slide, stateSafe: Boolean = false) {
        // Example: Default yields defaultEnter and defaultExit with null pop animations, so
        // replaceFragment uses the two-argument setCustomAnimations; No yields all nulls and no
        // custom animations.
        val enterAnim: Int? = when (fragmentAnimation) {
            FragmentAnimation.Default -> AnimationResIds.defaultEnter
            FragmentAnimation.Slide -> AnimationResIds.slideEnter
            FragmentAnimation.No -> null
        }
        val exitAnim: Int? = when (fragmentAnimation) {
            FragmentAnimation.Default -> AnimationResIds.defaultExit
            FragmentAnimation.Slide -> AnimationResIds.slideExit
            FragmentAnimation.No -> null
        }

        // Only Slide supplies pop animations, and replaceFragment uses them only when both are
        // non-null.
        val popEnterAnim: Int? = when (fragmentAnimation) {
            FragmentAnimation.Default -> null
            FragmentAnimation.Slide -> AnimationResIds.slidePopEnter
            FragmentAnimation.No -> null
        }
        val popExitAnim: Int? = when (fragmentAnimation) {
            FragmentAnimation.Default -> null
            FragmentAnimation.Slide -> AnimationResIds.slidePopExit
            FragmentAnimation.No -> null
        }

        // Always targets ResourceIds.fragmentContainer; another container needs
        // replaceFragmentInContainer directly.
        replaceFragmentInContainer(
            fragment,
            ResourceIds.fragmentContainer,
            tag,
            addToBackStack,
            enterAnim,
            exitAnim,
            popEnterAnim,
            popExitAnim,
            stateSafe
        )
    }

    override fun showInformation(message: Int, icon: Int, callback: (() -> Unit)?) {
        val view = layoutInflater.inflate(LayoutResIds.informationDialog, null, false)
        view.findViewById<TextView>(ResourceIds.informationMessage).setText(message)
        view.findViewById<ImageView>(ResourceIds.informationIcon).setImageResource(icon)
        // Closes any alert still showing before the new one is built; that dismissal also fires
        // the old dialog's callback.
        hideCurrentAlert()
        // The builder's show() returns the created dialog, which becomes alertDialog. Being
        // cancelable, a back press cancels it, which also counts as a dismissal, so the callback
        // runs on every way the dialog closes.
        alertDialog = AlertDialog.Builder(this).let {
            it.setView(view)
            it.setCancelable(true)
            it.setOnDismissListener(DismissCallback(callback))
            it.show()
        }
    }

    override fun showProgress(@StringRes messageId: Int) {
        showProgressDialog(getString(messageId))
    }

    private fun showProgressDialog(message: String) {
        // Replaces any visible progress dialog; the new one is not cancelable, so it stays until
        // hideProgress is called.
        hideProgress()
        progressDialog = ProgressDialog(this).apply {
            setMessage(message)
            setCancelable(false)
            show()
        }
    }

    override fun hideCurrentAlert() {
        // Dismisses only a dialog still on screen; repeated calls do nothing further.
        alertDialog?.let { if (it.isShowing) it else null }?.dismiss()
    }

    override fun hideProgress() {
        progressDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    override fun navigateBack() {
        // A non-empty back stack is popped. Otherwise there is nothing to pop and the
        // activity finishes.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun showProgress() {
        // Without an id, the message comes from StringResIds.defaultProgressMessage.
        showProgress(StringResIds.defaultProgressMessage)
    }

    override fun showToolbar(show: Boolean) {
        // Does nothing when the layout has no toolbar; GONE also frees its space.
        findViewById<Toolbar>(ResourceIds.toolbar)?.setVisibility(if(show) View.VISIBLE else View.GONE)
    }

    override fun onBackPressed() {
        // Walks the manager's fragment list from the last entry to the first and lets each visible
        // BackHandler try; the first that returns true consumes the press, and if none does, super
        // runs. Example: with [A, B] both visible handlers, B is asked first and A only if B
        // returns false.
        val fragments = supportFragmentManager.fragments
        if (!fragments.isEmpty()) {
            for (i in fragments.size - 1 downTo 0) {
                if (fragments[i] != null && fragments[i].isVisible) {
                    if (fragments[i] is BackHandler) {
                        if ((fragments[i] as BackHandler).handleBackPress())
                            return
                    }
                }
            }
        }
        super.onBackPressed()
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs after super.onCreate and before the analytics call, which gives it the
        // chance to assign the interactor.
        initView()

        analyticsAppLaunchInteractor.onActivityCreated()

        // statusBarColor exists from API 21; the color comes from statusBarColorRes, black unless
        // overridden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(statusBarColorRes())
        }
    }

    @CallSuper
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation with a known parent: if the up task must be recreated or this is the task
        // root, a new stack ending at the parent is started. Otherwise it navigates up. Without a
        // parent intent, super handles the item.
        if (item.itemId == android.R.id.home) {
            val upIntent = NavUtils.getParentActivityIntent(this)
            if (upIntent != null) {
                if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot) {
                    TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities()
                } else {
                    NavUtils.navigateUpTo(this, upIntent)
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // Resume is reported only when a subclass overrides shouldTrackResume to return true;
        // start is reported on every onStart.
        if (shouldTrackResume()) {
            analyticsAppLaunchInteractor.onActivityResumed()
        }
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        analyticsAppLaunchInteractor.onActivityStarted()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Treats up as back, so visible BackHandler fragments and the back stack get the press.
        onBackPressed()
        return true
    }

    override fun setTitle(title: CharSequence) {
        // Writes to the action bar when one is set, otherwise falls back to the activity title.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = title
        } else {
            super.setTitle(title)
        }
    }

    override fun setTitle(@StringRes title: Int) {
        // Resolves the string, then goes through the CharSequence overload above.
        setTitle(getString(title))
    }

    /////////////////////////////////////////////////////////////////////////
    // Overridable parts
    /////////////////////////////////////////////////////////////////////////

    @ColorRes
    protected open fun statusBarColorRes(): Int = android.R.color.black

    protected open fun shouldTrackResume(): Boolean {
        return false
    }

    /**
     * Custom animations are set only when both enter and exit are non-null. Pop animations apply
     * only as a pair. Unlike addFragment, stateSafe always calls commitAllowingStateLoss(), and no
     * manager call follows.
     */
    fun replaceFragment(
        fragment: Fragment,
        containerViewId: Int = ResourceIds.fragmentContainer,
        tag: String? = null,
        addToBackStack: Boolean = false,
        enterAnim: Int? = AnimationResIds.defaultEnter,
        exitAnim: Int? = AnimationResIds.defaultExit,
        popEnterAnim: Int? = null,
        popExitAnim: Int? = null,
        stateSafe: Boolean = false
    ) {
        supportFragmentManager.beginTransaction().apply {
            if (enterAnim != null && exitAnim != null)
                if (popEnterAnim != null && popExitAnim != null)
                    setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
                else
                    setCustomAnimations(enterAnim, exitAnim)
            // replace removes the fragments already in the container before adding; with
            // addToBackStack, popping the entry named by tag restores them.
            replace(containerViewId, fragment, tag)
            if (addToBackStack)
                addToBackStack(tag)
            if (stateSafe) {
                commitAllowingStateLoss()
            } else
                commit()
        }
    }

}
