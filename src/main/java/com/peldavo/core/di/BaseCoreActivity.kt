/*
 * Base activity that wires injected providers, runs shared lifecycle steps, manages fragment
 * transactions in the content container, and shows progress, error and app status dialogs.
 * onCreate calls setupComponent before anything reads the lateinit providers, then either
 * redirects to the splash screen or hands off to onActivityReady, and in both cases registers the
 * status dialog result listener. Errors go through showThrowableError, which sends known status
 * exceptions to AppStatusDialogFragment dialogs shown under alertDialogFragmentTag and everything
 * else to a plain alert. Every show path first calls dismissAlerts. Status dialog results come
 * back through observeAppStatusDialogs, which invokes callbacks stored earlier in the dedup,
 * update and deactivated fields.
 */
package com.peldavo.core.di

import android.app.ProgressDialog
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.galroro.sdk.mirelia.api.DocumentWrongStatusException
import com.galroro.sdk.http.appstatus.AppBlockedException
import com.galroro.sdk.http.appstatus.AppDedupedException
import com.galroro.sdk.http.appstatus.AppNeedsUpdateException
import com.galroro.sdk.http.appstatus.SessionDeactivatedException
import com.galroro.sdk.http.errors.NoInternetConnectionException
import com.galroro.sdkadapter.api.DedupAlreadyResetException
import com.calrilin.R
import com.peldavo.app.data.DocumentVerificationManager
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.app.domain.interactors.analytics.AnalyticsUserStoryInteractor
import com.peldavo.app.domain.interactors.analytics.SessionTimer
import com.peldavo.app.ui.start.SplashScreenActivity
import com.peldavo.core.analytics.ErrorMessage
import com.peldavo.core.di.alerts.AppStatusDialogType
import com.peldavo.core.di.alerts.AppStatusResultEvent

import app.documents.DocumentProcessingStarter2
import app.logging.ErrorTextResolver
import app.logging.RegistrationRepository
import app.status.AppStatusManager2
import app.status.SessionManager
import app.status.dialog.AppStatusDialogFragment
import app.di2.CaptureView
import app.fragment.BackPressHandler
import app.core.support.AlertDialogs
import app.core.support.AppLogger
import support.openGooglePlayApp

import moxy.MvpAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Provider

/**
 * Subclasses must implement setupComponent so that it assigns every lateinit provider below. Any
 * of them read before that throws UninitializedPropertyAccessException.
 */
abstract class BaseCoreActivity : MvpAppCompatActivity(), CaptureView {
    /**
     * Shared by every status dialog fragment, so dismissAlerts can find one by tag.
     */
    private val alertDialogFragmentTag = "alertDialogFragmentTag"

    /**
     * Last status dialog fragment this instance showed. When it is null, for example in a freshly
     * recreated activity, dismissAlerts falls back to looking the fragment up by tag.
     */
    private var currentDialogFragment: DialogFragment? = null
    /**
     * Plain dialog currently tracked. Each show method replaces it only after dismissAlerts has
     * closed the previous one.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * The reference is kept after dismiss. hideProgressIndicator checks isShowing, so calling it
     * repeatedly is harmless.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * The four callbacks are stored when a status dialog is shown and read later by the result
     * handlers, because results arrive by dialog type and event only, with no callback attached.
     */
    private var dedupPositiveCallback: (() -> Unit)? = null
    private var dedupNegativeCallback: (() -> Unit)? = null
    private var updateRequiredCallback: (() -> Unit)? = null
    private var deactivatedCallback: (() -> Unit)? = null
    /**
     * Wrapped in Provider, so each get() happens at the point of use rather than at injection.
     */
    lateinit var analyticsAppLaunchInteractor: Provider<SessionTimer>
    lateinit var analyticsUserStoryInteractor: Provider<AnalyticsUserStoryInteractor>
    lateinit var analyticsCommonInteractor: Provider<AnalyticsReporter>
    lateinit var documentProcessingStarter: Provider<DocumentProcessingStarter2>
    lateinit var coreApiManager: Provider<RegistrationRepository>
    lateinit var appStatusManager: Provider<AppStatusManager2>
    lateinit var verificationManager: Provider<DocumentVerificationManager>

    /**
     * When false, an AppDedupedException is still reported as handled, but no dedup dialog
     * appears.
     */
    private var dedupRetryAllowed = true
    /**
     * Set when onCreate redirected to splash, so onDestroy skips onActivityDestroyed for a
     * subclass whose onActivityReady never ran.
     */
    private var splashLaunched = false
    /**
     * Holds only the most recent reset request. onDestroy disposes it so its callbacks do not run
     * on a destroyed activity.
     */
    private var coreRequestDisposable: Disposable? = null

    /**
     * Selects the four animation resources that replaceFragmentSmart passes on. No leaves all four
     * null.
     */
    enum class FragmentAnimation {
        No, Default, Slide
    }

    /**
     * Called as the very first step of onCreate, before super.onCreate, because the next line
     * already reads analyticsAppLaunchInteractor.
     */
    protected abstract fun setupComponent()
    protected open fun onActivityReady(savedInstanceState: Bundle?) {
    }

    protected open fun onActivityDestroyed() {
    }

    /**
     * With the default true, onCreate checks SessionManager.isRestartRequired and may redirect.
     * Returning false marks the session started instead and never redirects.
     */
    protected open fun shouldRedirectToSplash(): Boolean {
        return true
    }

    /**
     * Gates only the onResume analytics call. onCreate and onStart still report to
     * analyticsAppLaunchInteractor.
     */
    protected open fun isAnalyticsSkipped(): Boolean = false

    open fun setToolbarVisible(visible: Boolean) {
        val toolbar = findViewById<Toolbar>(R.id.folio_bui_toolbar)
        toolbar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Installs the toolbar as the support action bar on each call, then toggles the up arrow on
     * it.
     */
    override fun setButtonEnabled(enabled: Boolean) {
        setSupportActionBar(findViewById(R.id.folio_bui_toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    /**
     * Applied in onCreate only on the non-redirect path.
     */
    protected open fun getStatusBarColorRes(): Int = android.R.color.black

    /**
     * Final, so subclasses hook in through setupComponent and onActivityReady instead. Analytics
     * and launch logging run before super.onCreate.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        setupComponent()
        analyticsAppLaunchInteractor.get().onActivityCreated()
        logLaunchState("onCreate")
        super.onCreate(savedInstanceState)

        if (!shouldRedirectToSplash()) {
            SessionManager.getInstance().markStarted()
        }
        // On redirect, this activity finishes inside launchSplashScreen, and neither the status
        // bar nor onActivityReady is set up.
        if (shouldRedirectToSplash() && SessionManager.getInstance().isRestartRequired()) {
            launchSplashScreen()
            splashLaunched = true
        } else {
            window.statusBarColor = resources.getColor(getStatusBarColorRes())
            onActivityReady(savedInstanceState)
        }
        // Registered on both branches, so results from a status dialog restored by the fragment
        // manager still reach the handlers.
        observeAppStatusDialogs()
    }

    /**
     * Final. Hiding the progress dialog here keeps a showing dialog from outliving its activity
     * window.
     */
    final override fun onDestroy() {
        if (!splashLaunched) {
            onActivityDestroyed()
        }
        coreRequestDisposable?.dispose()
        hideProgressIndicator()
        super.onDestroy()
    }

    protected override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logLaunchState("onNewIntent")
    }

    /**
     * Writes to the action bar when one is installed, otherwise to the window title.
     */
    override fun setTitle(title: CharSequence) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(title)
        } else {
            super.setTitle(title)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!this.isAnalyticsSkipped()) {
            analyticsAppLaunchInteractor.get().onActivityResumed()
        }
    }

    override fun onStart() {
        super.onStart()
        analyticsAppLaunchInteractor.get().onActivityStarted()
    }

    /**
     * Fragments are checked from the most recently added down. A visible BackPressHandler fragment
     * whose consumeBackPress returns true swallows the back press.
     */
    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        if (!fragments.isEmpty()) {
            for (i in fragments.indices.reversed()) {
                val fragment = fragments[i]
                if (fragment != null && fragment.isVisible && fragment is BackPressHandler && fragment.consumeBackPress()) {
                    return
                }
            }
        }
        super.onBackPressed()
    }

    /**
     * For the home item with a declared parent, it navigates up inside the current task. When the
     * task must be recreated, or this activity is the task root, it instead starts the parent with
     * a synthesized back stack. Without a parent it falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val upIntent = NavUtils.getParentActivityIntent(this)
            if (upIntent != null) {
                if (!NavUtils.shouldUpRecreateTask(this, upIntent) && !isTaskRoot) {
                    NavUtils.navigateUpTo(this, upIntent)
                } else {
                    TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Routes the toolbar up arrow through onBackPressed, so visible BackPressHandler fragments get
     * to consume it first.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Resolves the string and goes through setTitle(CharSequence), so the action bar rule applies
     * too.
     */
    override fun setTitle(titleId: Int) {
        setTitle(getString(titleId))
    }

    /**
     * Adds without a back stack entry or state-loss commit, using addFragment's defaults.
     */
    protected fun addFragmentWithTag(fragment: Fragment, containerViewId: Int, tag: String?) {
        addFragment(fragment, containerViewId, tag)
    }

    /**
     * Custom animations are set only when both enter and exit ids are non-null. Pop animations are
     * added only when both pop ids are non-null too. For example, replaceFragment(f) uses the
     * default enter and exit animations with no pop animations. The tag doubles as the back stack
     * entry name.
     */
    fun replaceFragment(fragment: Fragment,
                        containerViewId: Int = R.id.folio_bui_fl_content,
                        tag: String? = null,
                        addToBackStack: Boolean = false,
                        enterAnimId: Int? = R.anim.folio_bui_fragment_enter,
                        exitAnimId: Int? = R.anim.folio_bui_fragment_exit,
                        popInAnimId: Int? = null,
                        popOutAnimId: Int? = null,
                        allowStateLoss: Boolean = false) {

        val fm = supportFragmentManager

        val transaction = fm.beginTransaction()

        if (enterAnimId != null && exitAnimId != null) {
            if (popInAnimId != null && popOutAnimId != null) {
                transaction.setCustomAnimations(enterAnimId, exitAnimId, popInAnimId, popOutAnimId)
            } else {
                transaction.setCustomAnimations(enterAnimId, exitAnimId)
            }
        }

        transaction.replace(containerViewId, fragment, tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        // commitAllowingStateLoss permits committing after state was saved, at the cost of the
        // change being lost on restore. Plain commit throws IllegalStateException in that case.
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
    }

    /**
     * Adds on top of whatever is already in the container, so earlier fragments stay attached
     * underneath.
     */
    protected fun addFragment(fragment: Fragment,
                              containerViewId: Int = R.id.folio_bui_fl_content,
                              tag: String? = null,
                              addToBackStack: Boolean = false,
                              allowStateLoss: Boolean = false) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
                .add(containerViewId, fragment, tag)
        if(addToBackStack){
            transaction.addToBackStack(tag)
        }
        // With allowStateLoss and a back stack entry, the transaction is committed below and the
        // fragment manager call further down runs it at once.
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
        if (allowStateLoss && addToBackStack) {
            fm.executePendingTransactions()
        }
    }

    /**
     * popBackStack is asynchronous; the pop runs on the fragment manager's next pass. With no
     * entries, the activity finishes.
     */
    override fun navigateBackOrFinish() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /**
     * Uses the default progress message resource.
     */
    override fun showProgressIndicator() {
        showProgressMessage(R.string.folio_bui_progress_dialog_message) }

    override fun showProgressMessage(messageId: Int) {
        showProgressDialogWithMessage(getString(messageId))
    }

    /**
     * Any showing dialog is dismissed first, so repeated calls never stack dialogs. Nothing is
     * shown once the activity is finishing. The dialog cannot be cancelled by the user; it stays
     * until hideProgressIndicator runs.
     */
    private fun showProgressDialogWithMessage(message: String) {
        hideProgressIndicator()
        if (!this.isFinishing) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.setMessage(message)
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }
    }

    override fun hideProgressIndicator() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    override fun showContent() {
        finish()
    }

    override fun showAlertOnActionAppDeduped() {
        showAlertAppDeduped()
    }

    /**
     * Sets RESULT_OK for the caller of startActivityForResult, then closes.
     */
    fun finishWithOkResult() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The view is inflated and filled before existing alerts are dismissed. The dialog can be
     * cancelled, and onDismiss runs on any dismissal, including a later dismissAlerts call from
     * another show method.
     */
    override fun showInformation(messageId: Int, iconId: Int, onDismiss: (() -> Unit)?) {
        val inflater = layoutInflater
        val customView = inflater.inflate(R.layout.folio_bui_dialog_message_with_image, null, false)
        val message: TextView = customView.findViewById(R.id.message)
        val image: ImageView = customView.findViewById(R.id.image)
        message.setText(messageId)
        image.setImageResource(iconId)
        dismissAlerts()
        alertDialog = AlertDialog
                .Builder(this)
                .setView(customView)
                .setCancelable(true)
                .setOnDismissListener {
                    onDismiss?.invoke()
                }
                .show()
    }

    /**
     * Plain alert variant of the update prompt. Its neutral button runs openGooglePlayApp, unlike
     * showUpdateRequiredDialog, which uses the status dialog fragment.
     */
    override fun showAlertOnActionAppUpdateRequired() {
        dismissAlerts()
        val title = getString(R.string.title_action_cannot_be_completed)
        val message = getString(R.string.message_app_update_required)
        val buttonText = getString(R.string.common_google_play_services_update_button)

        alertDialog = AlertDialogs.showAlertDialog(
                this, message = message, title = title,
                neutralCallback = { openGooglePlayApp() }, neutralText = buttonText)
        analyticsCommonInteractor.get().trackError(ErrorMessage.AppUpdateRequired)
    }

    /**
     * Passes showIcon false, and the remaining parameters take their declared defaults.
     */
    override fun showException(throwable: Throwable) {
        showThrowableError(throwable, false)
    }

    /**
     * Resolves resource ids to strings, then delegates. A null titleId gives a null title.
     */
    override fun showCodeError(messageId: Int, titleId: Int?, showIcon: Boolean, cancelable: Boolean?,
                               neutralCallback: (() -> Unit)?, neutralTextId: Int?,
                               retryCallback: (() -> Unit)?, dismissCallback: (() -> Unit)?,
                               trackingError: ErrorMessage?) {
        showStringError(getString(messageId), titleId?.let { getString(it) }, showIcon, cancelable,
                neutralCallback, neutralTextId, retryCallback, dismissCallback, trackingError)
    }

    /**
     * A null trackingError is tracked as SomethingWrong, and the shown message is sent along with
     * it.
     */
    override fun showStringError(message: String, title: String?, showIcon: Boolean, cancelable: Boolean?,
                                 neutralCallback: (() -> Unit)?, neutralTextId: Int?,
                                 retryCallback: (() -> Unit)?, dismissCallback: (() -> Unit)?,
                                 trackingError: ErrorMessage?) {
        dismissAlerts()

        val alertDialog = AlertDialogs.showAlertDialog(
                this,
                message,
                title,
                showIcon,
                cancelable,
                dismissCallback,
                retryCallback,
                neutralText = neutralTextId?.let { getString(it) },
                neutralCallback = neutralCallback)
        this.alertDialog = alertDialog
        val error = trackingError ?: ErrorMessage.SomethingWrong
        analyticsCommonInteractor.get().trackError(error, message)
    }

    /**
     * A null cancelable becomes true. The restore-connection string is tracked as the message even
     * though the dialog itself is built by AlertDialogs.
     */
    private fun showNoInternetDialog(cancelable: Boolean?, neutralCallback: (() -> Unit)?, neutralTextId: Int?, retryCallback: (() -> Unit)?) {
        dismissAlerts()
        alertDialog = AlertDialogs.showNoInternetDialog(
                this,
                cancelable ?: true,
                retryCallback,
                neutralTextId?.let { getString(it) },
                neutralCallback)
        analyticsCommonInteractor.get().trackError(ErrorMessage.AppIsInOffline,
                message = getString(R.string.restore_internet_connection_to_continue))
    }

    /**
     * No-internet dialog without retry or neutral callbacks.
     */
    override fun showAlertOnActionAppIsInOffline() {
        dismissAlerts()
        alertDialog = AlertDialogs.showNoInternetDialog(this)
        analyticsCommonInteractor.get().trackError(ErrorMessage.AppIsInOffline)
    }

    /**
     * The fragment path either dismisses the remembered dialog fragment or removes any fragment
     * found under the shared tag. Either way, the plain AlertDialog is also dismissed if it is
     * showing.
     */
    override fun dismissAlerts() {
        if (currentDialogFragment != null) {
            currentDialogFragment?.dismiss()
        } else {
            val fragment = supportFragmentManager.findFragmentByTag(alertDialogFragmentTag)
            if (fragment != null) {
                supportFragmentManager.beginTransaction()
                        .remove(fragment)
                        .commit()
            }
        }
        alertDialog?.let { if (it.isShowing) it.dismiss() }
    }

    /**
     * Known status and connectivity errors short-circuit here. Anything else is turned into text
     * by ErrorTextResolver and shown as a plain alert.
     */
    override fun showThrowableError(throwable: Throwable, showIcon: Boolean, cancelable: Boolean?,
                                    neutralCallback: (() -> Unit)?, neutralTextId: Int?,
                                    retryCallback: (() -> Unit)?, dismissCallback: (() -> Unit)?,
                                    trackingError: ErrorMessage?) {
        if (!handleKnownError(throwable, cancelable, retryCallback, neutralCallback, neutralTextId)) {
            val message = ErrorTextResolver.getErrorMessage(throwable)
            val title = ErrorTextResolver.getErrorTitle(throwable)
            showStringError(message, title, showIcon, cancelable, neutralCallback, neutralTextId, retryCallback, dismissCallback, trackingError)
        }
    }

    /**
     * Builds a line such as "com.example.MainActivity.onCreate, Bundle { id => 5; }", or ", no
     * bundle" when the intent has no extras, and logs it at verbose level.
     */
    protected fun logLaunchState(method: String) {
        val builder = StringBuilder()
        builder.append(this.javaClass.name)
        builder.append(".")
        builder.append(method)
        val extras = intent.extras
        if (extras != null) {
            builder.append(", Bundle {")
            for (key in extras.keySet()) {
                builder.append(" ").append(key).append(" => ").append(extras[key]).append(";")
            }
            builder.append(" }")
        } else {
            builder.append(", no bundle")
        }
        AppLogger.verbose(TAG, builder.toString())
    }

    /**
     * Shows the matching app status dialog for known errors; returns false when the error is not one of them.
     */
    private fun handleKnownError(throwable: Throwable,
                                 cancelable: Boolean?,
                                 retryCallback: (() -> Unit)?,
                                 neutralCallback: (() -> Unit)?,
                                 neutralTextId: Int?): Boolean {
        // Every throwable is logged, including ones that then fall through to the generic error.
        AppLogger.logException(throwable)
        // Status exceptions return true even when appStatusManager no longer reports that status,
        // so no generic error appears for them. Only NoInternetConnectionException always shows a
        // dialog.
        when {
            throwable is AppBlockedException -> {
                if (appStatusManager.get().isBlocked()) {
                    showBlockedDialog()
                }
                return true
            }

            throwable is AppNeedsUpdateException -> {
                if (appStatusManager.get().isUpdateRequired()) {
                    showUpdateRequiredDialog { neutralCallback?.invoke() }
                }
                return true
            }
            throwable is SessionDeactivatedException -> {
                if (appStatusManager.get().isDeactivated()) {
                    showDeactivatedDialog(neutralCallback)
                }
                return true
            }
            throwable is AppDedupedException -> {
                if (appStatusManager.get().isDeduped() && dedupRetryAllowed) {
                    showAlertAppDeduped(retryCallback, neutralCallback)
                }
                return true
            }
            throwable is NoInternetConnectionException -> {
                showNoInternetDialog(cancelable, neutralCallback, neutralTextId, retryCallback)
                return true
            }
        }
        return false
    }

    /**
     * Callbacks are stored before the dialog is shown and are read later by handleDedupedEvent
     * when the user answers.
     */
    fun showAlertAppDeduped(positiveCallback: (() -> Unit)? = null, negativeCallback: (() -> Unit)? = null) {
        dedupPositiveCallback = positiveCallback
        dedupNegativeCallback = negativeCallback
        dismissAlerts()

        val dialog = AppStatusDialogFragment.createDialog(AppStatusDialogType.APP_DEDUPED)
        dialog.show(supportFragmentManager, alertDialogFragmentTag)
        currentDialogFragment = dialog

        analyticsCommonInteractor.get().trackError(ErrorMessage.AppDeduped)
    }

    /** replaceFragment under the name some screens call it by. */
    fun replaceFragmentWithDefaults(fragment: Fragment,
                                    containerViewId: Int = R.id.folio_bui_fl_content,
                                    tag: String? = null,
                                    addToBackStack: Boolean = false,
                                    enterAnimId: Int? = R.anim.folio_bui_fragment_enter,
                                    exitAnimId: Int? = R.anim.folio_bui_fragment_exit,
                                    popInAnimId: Int? = null,
                                    popOutAnimId: Int? = null,
                                    allowStateLoss: Boolean = false) =
        replaceFragment(fragment, containerViewId, tag, addToBackStack, enterAnimId, exitAnimId, popInAnimId, popOutAnimId, allowStateLoss)

    /** replaceFragmentSmart under the name some screens call it by. */
    fun replaceFragmentSmartWithDefaults(fragment: Fragment, tag: String? = null, addToBackStack: Boolean = true,
                                         fragmentAnimation: FragmentAnimation = FragmentAnimation.Slide,
                                         allowStateLoss: Boolean = false) =
        replaceFragmentSmart(fragment, tag, addToBackStack, fragmentAnimation, allowStateLoss)

    /**
     * Slide animation and no state loss, via replaceFragmentSmart's defaults.
     */
    fun replaceFragmentSliding(fragment: Fragment, tag: String?, addToBackStack: Boolean) {
        replaceFragmentSmart(fragment, tag, addToBackStack)
    }

    /**
     * isForward keeps the current screen on the back stack. A transparent fragment is added over
     * the current one, which stays visible beneath it.
     */
    fun replaceFragmentWithAnimation(fragment: Fragment, tag: String? = null, isForward: Boolean = true,
                                     animation: FragmentAnimation = FragmentAnimation.Slide, isTransparent: Boolean = false) {
        if (isTransparent) addFragment(fragment, tag = tag, addToBackStack = isForward)
        else replaceFragmentSmart(fragment, tag, isForward, animation)
    }

    /**
     * Always targets the content container. For example, Default yields enter and exit animations
     * with no pop animations, so replaceFragment sets only the two-argument animations. No yields
     * all nulls, so no custom animations are set.
     */
    fun replaceFragmentSmart(fragment: Fragment, tag: String? = null, addToBackStack: Boolean = true,
                             fragmentAnimation: FragmentAnimation = FragmentAnimation.Slide,
                             allowStateLoss: Boolean = false) {
        val enterAnimId = when (fragmentAnimation) {
            BaseCoreActivity.FragmentAnimation.Default -> R.anim.folio_bui_fragment_enter
            BaseCoreActivity.FragmentAnimation.Slide -> R.anim.folio_bui_fragment_enter_from_right
            BaseCoreActivity.FragmentAnimation.No -> null
        }
        val exitAnimId = when (fragmentAnimation) {
            BaseCoreActivity.FragmentAnimation.Default -> R.anim.folio_bui_fragment_exit
            BaseCoreActivity.FragmentAnimation.Slide -> R.anim.folio_bui_fragment_exit_to_left
            BaseCoreActivity.FragmentAnimation.No -> null
        }
        val popInAnimId = when (fragmentAnimation) {
            BaseCoreActivity.FragmentAnimation.Default -> null
            BaseCoreActivity.FragmentAnimation.Slide -> R.anim.folio_bui_fragment_enter_from_right_pop
            BaseCoreActivity.FragmentAnimation.No -> null
        }
        val popOutAnimId = when (fragmentAnimation) {
            BaseCoreActivity.FragmentAnimation.Default -> null
            BaseCoreActivity.FragmentAnimation.Slide -> R.anim.folio_bui_fragment_exit_to_left_pop
            BaseCoreActivity.FragmentAnimation.No -> null
        }
        replaceOrAddFragment(fragment, R.id.folio_bui_fl_content, tag, addToBackStack,
                enterAnimId, exitAnimId, popInAnimId, popOutAnimId, allowStateLoss)
    }

    /**
     * When the container has no children yet, the fragment is added with no back stack entry and
     * no animations, whatever addToBackStack says, so the first screen is not a poppable entry.
     * Otherwise it replaces the current fragment. The container view must exist, because
     * findViewById here feeds a non-null type.
     */
    fun replaceOrAddFragment(
            fragment: Fragment,
            containerViewId: Int,
            tag: String?,
            addToBackStack: Boolean,
            enterAnimId: Int?,
            exitAnimId: Int?,
            popInAnimId: Int?,
            popOutAnimId: Int?,
            allowStateLoss: Boolean
    ) {
        val pane: ViewGroup = findViewById(containerViewId)
        if (pane.childCount == 0) {
            addFragment(fragment, containerViewId, tag, false, allowStateLoss)
        } else {
            replaceFragment(fragment,
                    containerViewId,
                    tag,
                    addToBackStack,
                    enterAnimId,
                    exitAnimId,
                    popInAnimId,
                    popOutAnimId,
                    allowStateLoss);
        }
    }

    /**
     * The current intent travels to the splash screen as an extra together with
     * SplashScreenActivity.transientKey. NEW_TASK with CLEAR_TASK drops every activity in the
     * existing task before splash starts.
     */
    protected fun launchSplashScreen() {
        AppLogger.verbose(TAG, "Launching splash activity")
        val transientIntent = intent
        val splashIntent = Intent(this, SplashScreenActivity::class.java)
        splashIntent.putExtra("extra.transient_intent", transientIntent)
        splashIntent.putExtra("extra.transient_key", SplashScreenActivity.transientKey)
        splashIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(splashIntent)
        finish()
    }

    /**
     * Opens the system details screen for this package, then finishes.
     */
    protected open fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
        finish()
    }

    /**
     * Does nothing when no view has focus, since there is no window token to hide from.
     */
    open fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Read only by handleKnownError for AppDedupedException.
     */
    fun setDedupRetryAllowed(value: Boolean) {
        this.dedupRetryAllowed = value
    }

    /**
     * Progress shows immediately. Results are observed on the main thread, and doFinally hides
     * progress after success, error or dispose. On success, both managers clear their dedup flag
     * before onSuccess runs, and then the success dialog replaces any alert.
     */
    fun runCoreRequest(onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?) {
        showProgressIndicator()
        coreRequestDisposable = coreApiManager.get().resetRegistration()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { hideProgressIndicator() }
                .subscribe({
                    appStatusManager.get().setDeduped(false)
                    verificationManager.get().setDeduped(false)
                    onSuccess?.invoke()
                    showDedupResetSuccessDialog()
                }, { error ->
                    AppLogger.logException(error)
                    // A wrong document status shows its own dialog. An already-reset dedup shows
                    // the success dialog but neither clears the flags nor runs onSuccess. Any
                    // other error reaches onError only while appStatusManager still reports
                    // deduped; otherwise it is only logged.
                    when {
                        error is DocumentWrongStatusException -> showIdentityDocFailedDialog()
                        error is DedupAlreadyResetException -> showDedupResetSuccessDialog()
                        appStatusManager.get().isDeduped() -> onError?.invoke(error)
                    }
                })
    }

    private fun showIdentityDocFailedDialog(){
        dismissAlerts()
        val message = getString(R.string.request_conditions_failed_dialog_title_identity_doc)
        alertDialog = AlertDialogs.showAlertDialog(this, message = message)
    }

    private fun showDedupResetSuccessDialog(){
        dismissAlerts()
        val message = getString(R.string.message_app_dedup_reset_success_message)
        alertDialog = AlertDialogs.showAlertDialog(this, message = message)
    }

    fun invokeCallback(callback: (() -> Unit)?, unusedCallback: (() -> Unit)?) {
        callback?.invoke()
    }

    open fun setNavigationIconRes(navIconRes: Int) {
        val toolbar = findViewById<Toolbar>(R.id.folio_bui_toolbar)
        toolbar?.setNavigationIcon(navIconRes)
    }

    /**
     * Its result arrives in handleBlockedEvent.
     */
    protected fun showBlockedDialog() {
        dismissAlerts()

        val dialog = AppStatusDialogFragment.createDialog(AppStatusDialogType.APP_BLOCKED)
        dialog.show(supportFragmentManager, alertDialogFragmentTag)
        currentDialogFragment = dialog

        analyticsCommonInteractor.get().trackError(ErrorMessage.AppBlocked)
    }

    override fun hideProgress() {
        dismissAlerts()

        val dialog = AppStatusDialogFragment.createDialog(AppStatusDialogType.APP_DEACTIVATED_FOR_ACTION)
        dialog.show(supportFragmentManager, alertDialogFragmentTag)
        currentDialogFragment = dialog

        analyticsCommonInteractor.get().trackError(ErrorMessage.AppDeactivated)
    }

    /**
     * The callback is stored for handleDeactivatedEvent, which invokes it on the positive answer.
     */
    protected fun showDeactivatedDialog(positiveCallback: (() -> Unit)?) {
        dismissAlerts()
        deactivatedCallback = positiveCallback

        val dialog = AppStatusDialogFragment.createDialog(AppStatusDialogType.APP_DEACTIVATED)
        dialog.show(supportFragmentManager, alertDialogFragmentTag)
        currentDialogFragment = dialog

        analyticsCommonInteractor.get().trackError(ErrorMessage.AppDeactivated)
    }

    /**
     * A negative answer replays the stored callback; a positive answer opens the store app and
     * finishes.
     */
    protected fun showUpdateRequiredDialog(negativeCallback: (() -> Unit)?) {
        updateRequiredCallback = negativeCallback
        dismissAlerts()

        val dialog = AppStatusDialogFragment.createDialog(AppStatusDialogType.APP_UPDATE_REQUIRED)
        dialog.show(supportFragmentManager, alertDialogFragmentTag)
        currentDialogFragment = dialog

        analyticsCommonInteractor.get().trackError(ErrorMessage.AppUpdateRequired)
    }

    /**
     * Results are delivered for this activity's lifecycle and dispatched by dialog type. Both
     * deactivated variants share one handler.
     */
    private fun observeAppStatusDialogs() {
        AppStatusDialogFragment.listenForResults(supportFragmentManager, this) { dialogType, event ->
            when (dialogType) {
                AppStatusDialogType.APP_BLOCKED -> handleBlockedEvent(event)
                AppStatusDialogType.APP_DEACTIVATED, AppStatusDialogType.APP_DEACTIVATED_FOR_ACTION -> handleDeactivatedEvent(event)
                AppStatusDialogType.APP_UPDATE_REQUIRED -> handleAppUpdateRequiredEvent(event)
                AppStatusDialogType.APP_DEDUPED -> handleDedupedEvent(event)
            }
        }
    }

    /**
     * Positive opens app settings, then finishes; negative only finishes. Other events are
     * ignored.
     */
    private fun handleBlockedEvent(event: AppStatusResultEvent) {
        when (event) {
            AppStatusResultEvent.POSITIVE -> {
                openAppSettings()
                finish()
            }
            AppStatusResultEvent.NEGATIVE -> finish()
            else -> Unit
        }
    }

    /**
     * Only the positive event acts, by invoking whatever deactivatedCallback was last stored.
     */
    private fun handleDeactivatedEvent(event: AppStatusResultEvent) {
        when (event) {
            AppStatusResultEvent.POSITIVE -> deactivatedCallback?.invoke()
            else -> Unit
        }
    }

    /**
     * Positive sends the user to the store app and closes this activity. Negative hands control
     * back to the stored callback.
     */
    private fun handleAppUpdateRequiredEvent(event: AppStatusResultEvent) {
        when (event) {
            AppStatusResultEvent.POSITIVE -> {
                openGooglePlayApp()
                finish()
            }
            AppStatusResultEvent.NEGATIVE -> updateRequiredCallback?.invoke()
            else -> Unit
        }
    }

    /**
     * Positive starts the registration reset. On success it starts document processing and then
     * the stored positive callback. On error it reopens the dedup dialog with only the positive
     * callback, so the stored negative callback becomes null. Negative passes the stored negative
     * callback to invokeCallback.
     */
    private fun handleDedupedEvent(event: AppStatusResultEvent) {
        when (event) {
            AppStatusResultEvent.POSITIVE -> {
                runCoreRequest(
                        onSuccess = {
                            documentProcessingStarter.get().start()
                            dedupPositiveCallback?.invoke()
                        },
                        onError = { showAlertAppDeduped(dedupPositiveCallback) }
                )
            }
            AppStatusResultEvent.NEGATIVE -> {
                invokeCallback(dedupNegativeCallback,
                        { showAlertAppDeduped(dedupPositiveCallback) })
            }
            else -> Unit
        }
    }

    /**
     * Log tag used by logLaunchState and launchSplashScreen.
     */
    companion object {
        private const val TAG = "BaseCoreActivity"
    }

}
