/*
 * Launch screen that draws a full-screen start layout with its buttons hidden, starts a Branch
 * session through the presenter in onStart, and then waits for the presenter to call back through
 * MainStartView. Most callbacks start another activity and finish this one. showTokenInfo picks
 * its target from a carried transient intent, then a notification type, then a deep link token,
 * and otherwise opens the plain main tabs. The presenter is built from the launch intent's deep
 * link, and onNewIntent swaps in the new intent before re-initialising the session. Analytics
 * pushes run on the background scheduler, and two dialog fields keep dialogs so that later
 * callbacks can dismiss them.
 */
package com.peldavo.app.ui.start

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.analytics.AppAnalytics
import app.core.support.AlertDialogs
import app.di.AppComponent
import app.injection2.BaseScreenActivity
import app.start.DeepLinkTokenInteractor
import app.start.DeepLinkView
import app.start.MainStartView
import app.status.NotificationUtils
import app.ui.binding.StartBinding
import com.calrilin.R
import com.google.android.gms.common.GoogleApiAvailability
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.model.PushData
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.ui.backup.restore.BackupRestoreProgressActivity
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.main.requests.registration.RegistrationRequestActivity
import com.peldavo.app.ui.registration.RegistrationActivity
import com.peldavo.app.ui.registration.SetupRegistrationAppLockActivity
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.analytics.Screen
import javax.inject.Provider
import schedulers.AppSchedulers
import io.branch.referral.Branch
import io.reactivex.Completable
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class SplashScreenActivity : BaseScreenActivity<MainStartView, DeepLinkView>(), MainStartView {

    /**
     * Filled by the generated PresentersBinder with the object from providePresenter. Being
     * lateinit, it throws if read before Moxy binds it.
     */
    @InjectPresenter
    internal lateinit var activityPresenter: SplashScreenActivityPresenter

    @ProvidePresenter
    fun providePresenter(): SplashScreenActivityPresenter {
        // The deep link is read only once, when Moxy creates the presenter. isTaskRoot tells the
        // presenter whether this activity is the root of its task.
        val tokenInfo = DeepLinkTokenInteractor.parseDeepLink(intent)
        return SplashScreenActivityPresenter(tokenInfo, isTaskRoot)
    }

    @Inject
    lateinit var router: NotificationUtils

    /**
     * Assigned in onActivityReady. Views must not be touched before that.
     */
    private lateinit var binding: StartBinding

    @Inject
    lateinit var dataProvider: Provider<DataRepository>

    @Inject
    lateinit var appAnalytics: Provider<AppAnalytics>

    @Inject
    lateinit var feedEntityHandler: Provider<FeedEntityHandler>

    /**
     * Holds the Google Play services error dialog from showProgress, so that showSkipButton can
     * dismiss it before another one is shown.
     */
    private var errorDialog: Dialog? = null

    /**
     * Only dismissed and cleared, in showSplash.
     */
    private var alertDialog: AlertDialog? = null

    override fun isAnalyticsSkipped(): Boolean {
        return true
    }

    override fun shouldRedirectToSplash(): Boolean {
        return false
    }

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectSplashScreenActivity(this)
    }


    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)

        // Fire-and-forget: the Disposable is not kept, so the push is not cancelled if the
        // activity goes away.
        Completable.fromAction { trackGeneralUserStory(this) }
                .subscribeOn(AppSchedulers.background())
                .subscribe()

        // Lets the layout extend under the status bar while the system insets stay stable.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        binding = StartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Hides these four views of the start layout on this screen.
        binding.privacyPolicyText.visibility = View.GONE
        binding.buttonRegister.visibility = View.GONE
        binding.buttonRestore.visibility = View.GONE
        binding.appVersionText.visibility = View.GONE
    }

    override fun getStatusBarColorRes(): Int {
        return R.color.folio_bui_semitransparent_status_bar
    }

    override fun getRouterPresenter(): SplashScreenActivityPresenter {
        return activityPresenter
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // This must come before reInitBranchSession, because onBranchSessionError and
        // showTokenInfo read getIntent. Without it they would still see the first launch intent.
        setIntent(intent)
        activityPresenter.reInitBranchSession()
    }

    override fun onBranchSessionStarted(branchListener: Branch.BranchReferralInitListener) {
        // A session that has already started is re-initialised on this activity with the listener
        // the presenter supplies.
        Branch.getInstance().reInitSession(this, branchListener)
    }

    override fun onBranchSessionError(branchListener: Branch.BranchReferralInitListener) {
        // After an error, a fresh session is started from the data URI of the current intent.
        Branch.getInstance().initSession(branchListener, intent.data, this)
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity becomes visible, after Moxy has bound the presenter during
        // creation.
        activityPresenter.initBranchSession()
    }

    override fun onResume() {
        super.onResume()
        Completable.fromAction { trackLoadingScreen(this) }
                .subscribeOn(AppSchedulers.background())
                .subscribe()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is the one showLoading uses. Only RESULT_OK moves on to the PIN screen,
        // and any other result leaves this screen as it is.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                activityPresenter.openPinScreen()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun showLoading() {
        // The outcome of app-lock setup comes back to onActivityResult under request code 1.
        startActivityForResult(Intent(this, SetupRegistrationAppLockActivity::class.java), 1)
    }

    override fun showPrivacyDialog(onAgree: () -> Unit) {
        // Maps the presenter's privacy request onto the base class deactivated dialog, passing
        // onAgree through unchanged.
        showDeactivatedDialog(onAgree)
    }

    override fun showTermsDialog(onAgree: () -> Unit) {
        showUpdateRequiredDialog(onAgree)
    }

    override fun showAppDeduped(onOk: () -> Unit, onCancel: () -> Unit) {
        showAlertAppDeduped(onOk, onCancel)
    }

    override fun showPermissionRationale(titleResId: Int, messageResId: Int, onOk: () -> Unit) {
        // The dialog cannot be cancelled, so the OK button, which runs onOk, is the only way to
        // close it.
        AlertDialog.Builder(this)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(R.string.folio_camera_ok) { dialog: DialogInterface?, which: Int -> onDialogOkClicked(onOk) }
                .setCancelable(false)
                .show()
    }

    override fun showErrorMessage(message: String) {
        // VERIFY_EMAIL deep links also arrive here from showTokenInfo. The message is passed on as
        // the email verify code for the profile tab.
        val intent = MainTabsActivity.createBuilder(this)
                .setTab(MainTabsActivity.Tab.TAB_PROFILE)
                .setEmailVerifyCode(message)
                .build()
        // Clears the current task, so the main tabs screen becomes its only activity.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    override fun showTokenInfo(deepLinkTokenInfo: DeepLinkTokenInfo?) {
        // Routing order: a transient intent with a matching key comes first, then the notification
        // type, then the deep link token, and otherwise the plain main tabs.
        val extras = intent.extras
        // Only launchSplashScreen, in this process, knows transientKey, so another app cannot
        // have an internal screen opened through this exported activity.
        if (extras != null && extras.containsKey("extra.transient_intent") && extras.getString("extra.transient_key") == transientKey) {
            // Forward to the activity named by the carried intent, keeping its extras
            val transientIntent = extras.getParcelable<Intent>("extra.transient_intent")
            try {
                // The carried component's class name is loaded and started as an explicit intent
                // to a class inside this app.
                val transientClass = Class.forName(transientIntent?.component?.className!!)
                val openApp = Intent(this, transientClass)
                val extras1 = transientIntent.extras
                if (extras1 != null) openApp.putExtras(extras1)
                startActivity(openApp)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        } else {
            // as? turns a missing extra, or one of another type, into null, so control falls
            // through to the deep link branch.
            val type = intent.getSerializableExtra("extra_notification_type") as? PushData.PushType
            // Notification and deep link data are ignored when launched from history
            val isCleanStartTask = intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY > 0
            if (!isCleanStartTask && type != null) {
                // Push types other than ACTIVITY and PROFILE start no activity, so the splash
                // simply finishes.
                when (type) {
                    PushData.PushType.ACTIVITY -> {
                        val feed = intent.getParcelableExtra<Feed>("extra_notification_feed")
                        // With no feed extra, nothing is started, and finish still runs below.
                        if (feed != null) {
                            val feedEntity = feedEntityHandler.get().findEntityById(feed)
                            val openApp = MainTabsActivity.createBuilder(this)
                                    .setTab(MainTabsActivity.Tab.TAB_FEED)
                                    .setFeed(feed)
                                    .build()
                            // The stored entity's navigation hint decides the target. PROFILE
                            // opens the profile tab; any other hint, or no entity found, opens the
                            // feed tab with this feed.
                            if (feedEntity?.navigationHint == Feed.NavigationHint.PROFILE) {
                                val openProfile = MainTabsActivity.createBuilder(this)
                                        .setTab(MainTabsActivity.Tab.TAB_PROFILE)
                                        .build()
                                openProfile.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(openProfile)
                            } else {
                                openApp.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(openApp)
                            }
                        }
                    }
                    PushData.PushType.PROFILE ->
                        when (intent.getSerializableExtra("extra_notification_message_type") as PushData.PushMessageType) {
                            PushData.PushMessageType.EMAIL_VERIFIED -> {
                                val openApp: Intent = MainTabsActivity.createBuilder(this)
                                        .setTab(MainTabsActivity.Tab.TAB_PROFILE)
                                        .build()
                                openApp.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(openApp)
                            }
                            else -> {}
                        }
                    else -> {}
                }
            } else if (!isCleanStartTask && deepLinkTokenInfo != null) {
                // Three token types open the feed tab, and VERIFY_EMAIL hands its value to
                // showErrorMessage. Any other type starts nothing.
                when (deepLinkTokenInfo.type) {
                    DeepLinkTokenType.DOCUMENT_ISSUE, DeepLinkTokenType.LOGIN_WITH_FOLIO, DeepLinkTokenType.INVITE_C2P -> {
                        val openApp = MainTabsActivity.createBuilder(this)
                                .setTab(MainTabsActivity.Tab.TAB_FEED)
                                .build()
                        // addFlags ORs CLEAR_TOP into the flags the builder set, whereas the
                        // notification branches replace them with NEW_TASK or CLEAR_TOP.
                        openApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(openApp)
                    }
                    DeepLinkTokenType.VERIFY_EMAIL -> showErrorMessage(deepLinkTokenInfo.value)
                    else -> {}
                }
            } else {
                val openApp = MainTabsActivity.createBuilder(this)
                        .build()
                openApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(openApp)
            }
        }
        // Reached on every path that does not throw, including after the VERIFY_EMAIL branch,
        // where showErrorMessage has already finished the activity.
        finish()
    }

    override fun showFeed(autoToken: Feed) {
        // The main tabs screen opens with the given feed set to open automatically.
        startActivity(MainTabsActivity.createBuilder(this).withAutoOpenFeed(autoToken).build())
        finish()
    }

    override fun openTokenInfo(tokenInfo: DeepLinkTokenInfo) {
        val intent = RegistrationRequestActivity.createIntent(this, tokenInfo)
        // Clearing the task means Back from the registration request cannot return to the splash
        // or to earlier screens.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    override fun showRetryButton() {
        // Moves on to backup restore progress and drops the splash from the back stack.
        startActivity(BackupRestoreProgressActivity.createIntent(this))
        finish()
    }

    override fun showSkipButton() {
        if (errorDialog != null) {
            // The reference is kept; showProgress overwrites it with the next dialog.
            errorDialog?.dismiss()
        }
    }

    override fun showSplash() {
        if (alertDialog != null) {
            alertDialog?.dismiss()
            // Cleared so that repeated calls do nothing.
            alertDialog = null
        }
    }

    override fun showOnboarding(submitErrorCallback: () -> Unit) {
        // submitErrorCallback is handed to the shared no-internet dialog unchanged.
        AlertDialogs.showNoInternetDialog(this,
                false,
                submitErrorCallback)
    }

    override fun showProgress(errorCode: Int) {
        // Dismisses any earlier error dialog first, so that only one is ever shown.
        showSkipButton()
        // getErrorDialog returns null for codes that have no resolution dialog. In that case
        // nothing is shown and errorDialog becomes null.
        val dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, 9000)
        dialog?.setCancelable(false)
        dialog?.show()
        errorDialog = dialog
    }

    override fun hideSplash() {
        // Maps hideSplash onto the base class blocked dialog.
        showBlockedDialog()
    }

    override fun navigateToRegistrationScreen() {
        val startAccountIntent = RegistrationActivity.createIntent(this, false, false, false, true)
        // CLEAR_TOP with SINGLE_TOP reuses an existing registration instance in the task and
        // removes the activities above it.
        startAccountIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(startAccountIntent)
        finish()
        // While the start tour flag is unset or false, the transition animation is suppressed. It
        // plays once the flag is true.
        if (!preferences.get().getBoolean("start_tour_shown", false)) {
            overridePendingTransition(0, 0)
        }
    }

    companion object {
        /** Made once a process; BaseCoreActivity.launchSplashScreen sends it with the transient intent. */
        val transientKey: String = java.util.UUID.randomUUID().toString()

        private fun onDialogOkClicked(onOk: () -> Unit) {
            // Kept separate so that the dialog lambda only forwards the click to the presenter's
            // callback.
            onOk.invoke()
        }

        private fun trackGeneralUserStory(activity: SplashScreenActivity) {
            // Runs on the background scheduler from onActivityReady, through the analytics
            // provider from the base class.
            activity.analyticsUserStoryInteractor.get().pushUserStory(AppAnalyticsUserStory.General)
        }

        private fun trackLoadingScreen(activity: SplashScreenActivity) {
            // Runs on every onResume, so the loading page is recorded again each time the screen
            // returns to the foreground.
            activity.analyticsScreenInteractor.get().openScreenWithoutStory(Screen.LoadingPage)
        }
    }
}
