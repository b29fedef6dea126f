/*
 * Base activity for Moxy MVP screens that reports lifecycle events to launch analytics and
 * implements the InformationView operations for titles, progress and information dialogs, and back
 * navigation. Subclasses supply the layout through initLayout, which onCreate calls before it
 * reports creation and tints the status bar. Fragments go into a container through showFragment,
 * which adds the first fragment directly and replaces later ones with optional animations, while
 * replaceFragmentSmart picks the animation set. Back presses first give each visible
 * BackPressHandler fragment, newest first, a chance to consume them. The progressDialog and
 * alertDialog fields hold the most recently opened dialog of each kind, and opening a new one
 * dismisses the previous one if it is still showing.
 */
package com.galroro.sdk.baseui

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.app.TaskStackBuilder
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AnimRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import androidx.fragment.app.Fragment
import moxy.MvpAppCompatActivity
import app.fragment.BackPressHandler
import app.fragment.DialogStyleIds
import app.fragment.InformationView
import com.calrilin.R.anim
import com.calrilin.R.id
import com.calrilin.R.layout
import analytics.AnalyticsAppLaunch

abstract class BaseMvpActivity : MvpAppCompatActivity(), InformationView {

    /**
     * Most recent dialog from showProgressMessage; showProgress dismisses it when it is still
     * showing, but the field keeps the reference.
     */
    @JvmField
    var progressDialog: ProgressDialog? = null

    /**
     * Because it is lateinit, it must be assigned before onCreate reaches the analytics call, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var analyticsAppLaunchInteractor: AnalyticsAppLaunch

    /**
     * Dialog from showInformation; showBackAction dismisses it if it is still showing.
     */
    @JvmField
    var alertDialog: AlertDialog? = null

    /**
     * Must set the content view; onCreate calls it right after super.onCreate, so views such as
     * the toolbar exist only from then on.
     */
    abstract fun initLayout()

    /**
     * Color resource applied to the window status bar in onCreate; black unless a subclass
     * overrides it.
     */
    @get:ColorRes
    open val statusBarColorRes: Int
        get() = android.R.color.black

    /**
     * Returning true makes onResume skip the resumed analytics event; the created and started
     * events are still reported.
     */
    open fun isAnalyticsResumeSuppressed(): Boolean = false

    override fun setTitle(title: Int) {
        setTitle(getString(title))
    }

    /**
     * Uses the support action bar title when an action bar is set, for example after setupToolbar;
     * otherwise the platform window title is used.
     */
    override fun setTitle(title: CharSequence) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = title
        } else {
            super.setTitle(title)
        }
    }

    override fun setActionEnabled(enabled: Boolean) {
        // The safe call changes nothing when the layout has no view with id.toolbar; GONE also
        // frees the toolbar's space.
        findViewById<Toolbar>(id.toolbar)?.visibility = (if (enabled) View.VISIBLE else View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
        // Reported after initLayout, so a failure while building the layout prevents the created
        // event.
        analyticsAppLaunchInteractor.onActivityCreated()
        window.statusBarColor = resources.getColor(statusBarColorRes)
    }

    override fun onStart() {
        super.onStart()
        analyticsAppLaunchInteractor.onActivityStarted()
    }

    override fun onResume() {
        super.onResume()
        if (!isAnalyticsResumeSuppressed()) {
            analyticsAppLaunchInteractor.onActivityResumed()
        }
    }

    /**
     * Needs a Toolbar with id.toolbar in the layout, so call it after initLayout; showUp toggles
     * the home arrow that onOptionsItemSelected handles.
     */
    open fun setupToolbar(showUp: Boolean) {
        setSupportActionBar(findViewById<Toolbar>(id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(showUp)
    }

    override fun showProgress() {
        // Dismisses the current progress dialog when it is showing; when there is no dialog or it
        // is already hidden, nothing happens.
        progressDialog?.also {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun hideProgress() {
        // Opens a progress dialog with the default DialogStyleIds.progressDialogMessage text
        // through showProgressMessage.
        showProgressMessage(DialogStyleIds.progressDialogMessage)
    }

    override fun showProgressMessage(messageId: Int) {
        val message = getString(messageId)
        // Dismisses any dialog still showing before the field is overwritten, so the old one is
        // not left on screen without a reference.
        showProgress()
        progressDialog = ProgressDialog(this).also {
            it.setMessage(message)
            // Non-cancelable, so back presses and outside taps do not close it; only code can
            // dismiss it.
            it.setCancelable(false)
            it.show()
        }
    }

    @SuppressLint("InflateParams")
    override fun showInformation(
        @StringRes messageId: Int,
        @DrawableRes iconId: Int,
        onDismissCallback: (() -> Unit)?
    ) {
        val informationView = layoutInflater.inflate(layout.v_alert_information, null, false)

        informationView.findViewById<TextView>(id.vai_tv_information).setText(messageId)
        informationView.findViewById<ImageView>(id.vai_iv_image).setImageResource(iconId)

        // Dismisses a previous information dialog that is still showing before alertDialog is
        // replaced.
        showBackAction()

        // The dismiss listener runs the callback on every dismissal, whether by the user or
        // through showBackAction; a null callback is skipped.
        alertDialog = AlertDialog.Builder(this)
            .setView(informationView)
            .setCancelable(true)
            .setOnDismissListener { invokeDismissCallback(onDismissCallback, it) }
            .show()
    }

    override fun navigateBack() {
        // Pops the fragment back stack when it has entries; with an empty stack the activity
        // finishes.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home (up) item is handled here; every other item goes to super.
        return if (item.itemId == android.R.id.home) {
            // When a parent activity is declared, navigation goes up to it; without one,
            // getParentActivityIntent gives null and the item falls through to super.
            NavUtils.getParentActivityIntent(this)?.also { upIntent ->
                if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot) {
                    // A new back stack is built from the parent chain when the up intent belongs
                    // to another task or this activity is the task root, where no parent sits
                    // below it.
                    TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities()
                } else {
                    // Otherwise navigateUpTo returns to the parent within the current task.
                    NavUtils.navigateUpTo(this, upIntent)
                }

                // Non-local return from onOptionsItemSelected, allowed because also is inline; it
                // skips the super call below.
                return true
            }
            super.onOptionsItemSelected(item)

        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Routes the toolbar up arrow through onBackPressed, so visible BackPressHandler fragments
        // can consume it first.
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        // Fragments are walked from last to first; a visible BackPressHandler fragment that
        // handles it stops the back press.
        if (!fragments.isEmpty()) {
            var i = fragments.size - 1
            while (i >= 0) {
                if (fragments[i] != null
                    && fragments[i].isVisible
                    && fragments[i] is BackPressHandler
                    && (fragments[i] as BackPressHandler).consumeBackPress()
                ) {
                    return
                }
                --i
            }
        }

        // When no fragment consumed the press, default handling pops the back stack or finishes
        // the activity.
        super.onBackPressed()
    }

    fun performFragmentTransaction(
            fragment: Fragment,
            frameId: Int,
            tag: String?,
            addToBackStack: Boolean,
            @AnimRes animIn: Int?,
            @AnimRes animOut: Int?,
            @AnimRes animPopIn: Int?,
            @AnimRes animPopOut: Int?,
            commitAllowingStateLoss: Boolean
    ) {
        // Custom animations are set only when animIn and animOut are both non-null; pop animations
        // also need both pop values, otherwise only enter and exit are set.
        supportFragmentManager.beginTransaction().apply {
            if (animIn != null && animOut != null) {
                if (animPopIn != null && animPopOut != null) {
                    setCustomAnimations(animIn, animOut, animPopIn, animPopOut)
                } else {
                    setCustomAnimations(animIn, animOut)
                }
            }
            // Replaces whatever fragments are in frameId; the tag serves as both the fragment tag
            // and the back stack entry name.
            replace(frameId, fragment, tag)
            if (addToBackStack) {
                addToBackStack(tag)
            }
        }.run {
            if (commitAllowingStateLoss) {
                // Allows the commit after state has been saved, but the transaction is then not
                // restored with that state.
                commitAllowingStateLoss()
            } else {
                commit()
            }
        }
    }

    fun addFragment(
            fragment: Fragment,
            @IdRes frameId: Int,
            tag: String?,
            addToBackStack: Boolean,
            commitAllowingStateLoss: Boolean
    ) {
        // Adds on top of the fragments already in the container instead of replacing them, and
        // sets no animations.
        supportFragmentManager.beginTransaction()
                .add(frameId, fragment, tag).apply {
                    if (addToBackStack) {
                        addToBackStack(tag)
                    }
                }.run {
                    // With state loss allowed, the transaction is committed allowing state loss.
                    if (commitAllowingStateLoss) {
                        commitAllowingStateLoss()
                    } else commit()
                }
        // Runs the pending transaction immediately, so the fragment and its back stack entry exist
        // when the method returns; every other combination stays asynchronous.
        if (commitAllowingStateLoss && addToBackStack) {
            supportFragmentManager.executePendingTransactions()
        }
    }

    fun showFragment(
            fragment: Fragment,
            @IdRes frameId: Int = id.mainContainer,
            tag: String? = null,
            addToBackStack: Boolean = true,
            @AnimRes animIn: Int? = null,
            @AnimRes animOut: Int? = null,
            @AnimRes animPopIn: Int? = null,
            @AnimRes animPopOut: Int? = null,
            commitAllowingStateLoss: Boolean = false
    ) {
        // frameId must exist in the current layout; a missing view leaves frame null and
        // childCount throws.
        val frame = findViewById<ViewGroup>(frameId)
        // An empty container gets an add with no back stack entry, ignoring addToBackStack and the
        // animations, so back never pops to an empty container; for example, the first call adds
        // and the second replaces with animations.
        if (frame.childCount == 0) {
            addFragment(fragment, frameId, tag, false, commitAllowingStateLoss)
        } else {
            performFragmentTransaction(
                    fragment,
                    frameId,
                    tag,
                    addToBackStack,
                    animIn,
                    animOut,
                    animPopIn,
                    animPopOut,
                    commitAllowingStateLoss
            )
        }
    }

    override fun showBackAction() {
        // Dismisses alertDialog only when it is showing; the reference stays in the field.
        alertDialog?.let {
            if (it.isShowing) {
                it
            } else {
                null
            }
        }?.dismiss()
    }

    /**
     * Always targets id.mainContainer; the default Slide sets all four animations, while Default
     * sets only the fades.
     */
    fun replaceFragmentSmart(
            fragment: Fragment,
            tag: String? = null,
            addToBackStack: Boolean = true,
            fragmentAnimation: FragmentAnimation = FragmentAnimation.Slide,
            commitAllowingStateLoss: Boolean = false
    ) {
        @AnimRes var animIn: Int? = null
        @AnimRes var animOut: Int? = null
        @AnimRes var animPopIn: Int? = null
        @AnimRes var animPopOut: Int? = null

        // Default leaves both pop animations null, so only enter and exit are set; No leaves all
        // four null, and no custom animations are applied.
        when (fragmentAnimation) {
            FragmentAnimation.Default -> {
                animIn = anim.df_fade_in
                animOut = anim.df_fade_out
            }
            FragmentAnimation.Slide -> {
                animIn = anim.df_enter
                animOut = anim.df_exit
                animPopIn = anim.df_pop_enter
                animPopOut = anim.df_pop_exit
            }
            FragmentAnimation.No -> {
            }
        }

        showFragment(
                fragment,
                id.mainContainer,
                tag,
                addToBackStack,
                animIn,
                animOut,
                animPopIn,
                animPopOut,
                commitAllowingStateLoss
        )
    }

    /**
     * Animation presets for replaceFragmentSmart: none, fade in and out, or slide with matching
     * pop animations.
     */
    enum class FragmentAnimation {No, Default, Slide}

    companion object {

        /**
         * The null-safe call lets showInformation pass a null callback.
         */
        private fun invokeDismissCallback(callback: (() -> Unit)?, dialog: DialogInterface) {
            callback?.invoke()
        }

    }
}
