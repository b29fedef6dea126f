/*
 * Hosts the backup-restore flow and acts as the router for its presenter, which calls the show
 * methods to pick the screen. Each show method swaps the single fragment container: tour steps,
 * face capture, the welcome screen or the restore progress fragment. Some methods instead leave
 * this activity for the splash, app lock setup or main tabs screens. Back presses all go to
 * navigateBackOrFinish, which opens a stop-restore dialog on the root screen. While that dialog is
 * open, runAfterDialog holds deferred navigation until the user cancels it.
 */
package com.peldavo.app.ui.backup.restore

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.capture.ui.CaptureScreen
import app.capture.ui.ResultView
import app.di.AppComponent
import app.facecapture.FaceCaptureModule
import app.injection2.BaseScreenActivity
import app.belriza.ConfirmChoice
import app.ui.util.clearBackStack
import app.analytics.AppAnalytics
import javax.inject.Provider
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.calrilin.R
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.registration.SetupRegistrationAppLockActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import com.peldavo.core.di.BaseCoreActivity
import com.peldavo.core.di.face.tour.BelriZaStep1Fragment
import com.peldavo.core.di.face.tour.BelriZaStep2Fragment
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import moxy.presenter.InjectPresenter

class BackupRestoreProgressActivity : BaseScreenActivity<CaptureScreen, ResultView>(),
        CaptureScreen {

    companion object IntentFactory {
        fun createIntent(context: Context): Intent {
            return Intent(context, BackupRestoreProgressActivity::class.java)
        }
    }

    /**
     * True only on the root screen: no back-stack entries and no welcome fragment. Decides whether
     * back and navigateBackOrFinish ask to stop the restore.
     */
    private val shouldShowStopDialog get() = supportFragmentManager.backStackEntryCount == 0 && supportFragmentManager.findFragmentByTag(BackupWelcomeFragment.getTag()) == null

    /**
     * Created and held by Moxy; getRouterPresenter hands the same instance to the base class.
     */
    @InjectPresenter
    lateinit var presenter: BackupRestoreProgressActivityPresenter

    /**
     * Stays set after the dialog closes, so readers check isShowing as well as null.
     */
    private var stopRestoreDialog: AlertDialog? = null

    /** Records the finished restore (trackResume logs the backup-restore-completed event). */
    private lateinit var dataManager: Provider<AppAnalytics>

    override fun getRouterPresenter(): BaseMvpRouterPresenter<CaptureScreen, ResultView>
            = presenter

    /**
     * The base class must call this before the presenter or analytics are used, since both depend
     * on the injection done here.
     */
    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectBackupRestoreProgressActivity(this)
        dataManager = appComponent.analytics()
    }

    /**
     * finish removes this activity, so back from the splash screen does not return to the restore
     * flow.
     */
    override fun showCamera() {
        startActivity(Intent(this, SplashScreenActivity::class.java))
        finish()
    }

    /**
     * Deferred so the app lock screen does not open while the stop dialog still asks for an
     * answer; if the user stops the restore instead, it never opens.
     */
    override fun showPreview() {
        runAfterDialog {
            val intent = Intent(this, SetupRegistrationAppLockActivity::class.java)
            // 1003: app lock setup request, handled in onActivityResult
            startActivityForResult(intent, 1003)
        }
    }

    // Runs the block at once, or only after the open stop-restore dialog is cancelled or dismissed with its negative button.
    fun runAfterDialog(block: () -> Unit) {
        // Copied to a local so the null check smart-casts and the listeners below close over one
        // dialog instance.
        val alertDialog = stopRestoreDialog
        if (alertDialog != null && alertDialog.isShowing) {
            // This replaces any cancel listener set by an earlier call, so only the latest
            // deferred block runs.
            alertDialog.setOnCancelListener {
                block()
            }
            // Overriding the button's click listener drops the builder's auto-dismiss, so it
            // dismisses by hand. The positive (stop) button is not rewired, so choosing stop never
            // runs the block.
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener {
                alertDialog.dismiss()
                block()
            }
        } else {
            block()
        }
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        // Lets the layout draw under the status bar, matching the semitransparent colour from
        // getStatusBarColorRes.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.activity_backup_progress)
    }

    override fun navigateBackOrFinish() {
        if (shouldShowStopDialog) {
            // Kept in the field so runAfterDialog can find the open dialog and defer navigation
            // until it closes.
            stopRestoreDialog = AlertDialog.Builder(this)
                    .setMessage(R.string.backup_alert_stop_restore_message)
                    .setPositiveButton(R.string.backup_alert_stop_restore_button_stop) { _, _ ->
                        presenter.logout()
                    }
                    .setNegativeButton(R.string.folio_bui_cancel, null)
                    .show()

        } else {
            // Below the root, back pops the fragment or finishes as the base class decides.
            super.navigateBackOrFinish()
        }
    }

    override fun showChoiceFromStep(showBack: ConfirmChoice, canSelfCapture: Boolean) {

        // The fragment is added to the back stack only when the choice is declined, so back
        // returns to the previous step in that case alone.
        replaceFragmentSmartWithDefaults(
                BelriZaStep2Fragment.newInstance(
                    showBack.isDecided(), canSelfCapture
                ),
                addToBackStack = showBack.isDeclined(),
                fragmentAnimation = BaseCoreActivity.FragmentAnimation.Default
        )
    }

    override fun showResult(faceCapture: FaceCaptureModule, analytisContext: AnalyticsContext) {
        // Always stacked, so back from face capture returns to the screen beneath it rather than
        // to the stop dialog.
        replaceFragmentSmartWithDefaults(
                faceCapture.createFragment(true, analytisContext, false),
                tag = FaceCaptureModule.fragmentTag,
                addToBackStack = true,
                fragmentAnimation = BaseCoreActivity.FragmentAnimation.No)
    }

    override fun showPhoto(bitmap: Bitmap) {
        // Emptying the back stack first makes the progress fragment the root, so a later back
        // press asks to stop the restore.
        clearBackStack()
        replaceFragmentWithDefaults(BackupRestoreProgressFragment.newInstance(bitmap = bitmap))
    }

    override fun showRetake() {
        runAfterDialog {
            // Tagged and kept off the back stack; the tag makes shouldShowStopDialog false, so
            // back here leaves through the base class without the dialog.
            replaceFragmentSmartWithDefaults(BackupWelcomeFragment.newInstance(),
                    BackupWelcomeFragment.getTag(),
                    addToBackStack = false,
                    fragmentAnimation = BaseCoreActivity.FragmentAnimation.Default)
        }
    }

    override fun showClose() {
        // The completion event is logged before leaving; finish keeps back from reopening the
        // restore.
        dataManager.get().trackResume()
        startActivity(Intent(this, MainTabsActivity::class.java))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result ends the activity, whatever the request code; an OK result with an
        // unknown code does nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1003 -> showGuide()
            }
        } else {
            finish()
        }
    }

    /**
     * Super is never called, so the default pop or finish does not happen; back goes through
     * navigateBackOrFinish instead.
     */
    override fun onBackPressed() {
        navigateBackOrFinish()
    }

    override fun showGuide() {
        runAfterDialog {
            // Same root reset as showPhoto, but the progress fragment is told to restore bundles
            // rather than given a photo.
            clearBackStack()
            replaceFragmentWithDefaults(BackupRestoreProgressFragment.newInstance(restoreBundles = true))
        }
    }

    override fun showChoiceFromScreen(showBack: ConfirmChoice, canSelfCapture: Boolean) {
        replaceFragmentSmartWithDefaults(
                BelriZaStep1Fragment.newInstance(canSelfCapture),
                tag = "SelfieTourStep1Fragment",
                addToBackStack = showBack.isDeclined(),
                fragmentAnimation = BaseCoreActivity.FragmentAnimation.No
        )
    }

    override fun getStatusBarColorRes(): Int {
        return R.color.folio_bui_semitransparent_status_bar
    }
}
