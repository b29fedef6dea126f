/*
 * Hosts the face-based unlock flow: FaceLockActivityPresenter drives it through AppLockStateView
 * callbacks, and the activity responds by swapping fragments (face capture, tour steps, wait
 * screen, restore-PIN welcome, delete account) and by showing dialogs. Back handling depends on
 * the fragment back stack and on whether the wait fragment, found by its tag, is present. The
 * activity ends with RESULT_FINGERPRINT when a biometric prompt is requested, or with RESULT_OK
 * after SetupRegistrationAppLockActivity returns OK for request code 101.
 */
package com.peldavo.app.ui.applock

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.di.AppComponent
import app.facecapture.FaceCaptureModule
import app.belriza.ConfirmChoice
import app.ui.util.openSupport
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.calrilin.R
import com.peldavo.app.ui.registration.SetupRegistrationAppLockActivity
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.di.BaseCoreActivity
import com.peldavo.core.di.face.tour.BelriZaStep1Fragment
import com.peldavo.core.di.face.tour.BelriZaStep2Fragment
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import moxy.presenter.InjectPresenter

class FaceLockActivity : AppLockBaseActivity<AppLockStateView, AppLockOneTimeView>(),
    AppLockStateView {

    @InjectPresenter
    lateinit var presenter: FaceLockActivityPresenter

    private var alertDialog: AlertDialog? = null

    /**
     * Read from the launching intent on first use and false when the extra is missing;
     * createIntent sets it, and onBackPressed uses it to choose between relaunching the lock
     * method and sending the task back.
     */
    private val allowGoBack: Boolean by lazy { intent.getBooleanExtra(EXTRA_ALLOW_GO_BACK, false) }

    companion object {
        private const val EXTRA_ALLOW_GO_BACK = "extra.allow_go_back"

        fun createIntent(context: Context, allowGoBack: Boolean): Intent {
            val intent = Intent(context, FaceLockActivity::class.java)
            intent.putExtra(EXTRA_ALLOW_GO_BACK, allowGoBack)
            return intent
        }
    }

    override fun getStatusBarColorRes(): Int {
        return R.color.folio_bui_semitransparent_status_bar
    }

    /**
     * The size is read once, before the loop. showWaitFragment runs this before adding the wait
     * fragment.
     */
    private fun clearBackStack() {
        val fm = supportFragmentManager
        val size = fm.backStackEntryCount
        if (size > 0) {
            // popBackStack only queues a pop, so with size 3, three pops are queued and the stack
            // ends up empty.
            for (i in 0 until size) {
                fm.popBackStack()
            }
        }
    }

    /**
     * Runs block at once when no abort dialog is showing; otherwise it waits until the user
     * cancels the dialog or presses its continue button. Setting the button's own listener stops
     * the dialog from closing itself, so dismiss is called before block.
     */
    private fun dismissDialogThen(block: () -> Unit) {
        val alertDialog = this.alertDialog
        if (alertDialog == null || !alertDialog.isShowing) {
            block()
        } else {
            alertDialog.setOnCancelListener { block() }
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                alertDialog.dismiss()
                block()
            }
        }
    }

    /**
     * The literal tag must equal the one showWaitFragment passes to showFragment.
     */
    private fun hasWaitFragment(): Boolean {
        val fm = supportFragmentManager
        val fragment: Fragment? = fm.findFragmentByTag("FaceLockWaitFragment")
        return fragment != null
    }

    /**
     * The continue button has no handler, so it only closes the dialog and verification goes on.
     * This is the only dialog kept in alertDialog, which lets dismissDialogThen wait for it.
     */
    private fun showAbortVerifyingDialog() {
        alertDialog = AlertDialog.Builder(this)
            .setMessage(R.string.unlock_face_dialog_abort_verifying_message)
            .setPositiveButton(R.string.button_continue, null)
            .setNegativeButton(R.string.unlock_face_dialog_abort_verifying_button_abort) { _, _ ->
                presenter.abortVerifying()
            }
            .show()
    }

    override fun onResume() {
        super.onResume()
        analyticsUserStoryInteractor.get().pushUserStory(AppAnalyticsUserStory.ForgotPIN)
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so the user must pick a
     * button. When showRetakeOnly is false, support and delete-account buttons are added next to
     * retake.
     */
    override fun showMessage(message: Int, showRetakeOnly: Boolean) {

        val dialog = AlertDialog.Builder(this)
            .setIcon(2131231021)
            .setTitle(message)
            .setPositiveButton(R.string.unlock_face_not_recognized_button_retake) { _, _ ->
                presenter.restartFaceCapture()
            }
            .setCancelable(false)

        if (showRetakeOnly) {
            dialog.setMessage(R.string.unlock_face_not_recognized_message)
        } else {
            dialog.setMessage(R.string.unlock_face_not_recognized_message)
            dialog.setNeutralButton(R.string.folio_camera_button_contact_support) { _, _ ->
                openSupportScreen()
            }
            dialog.setNegativeButton(R.string.delete_account) { _, _ ->
                navigateToDeleteAccount()
            }
        }

        val alertDialog = dialog.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectFaceLockActivity(this)
    }

    override fun onActivityReady(savedState: Bundle?) {
        val decor = window.decorView
        // These flags let the layout draw under the status bar, which getStatusBarColorRes makes
        // semitransparent.
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        setContentView(R.layout.activity_face)
    }

    override fun showBiometricPrompt() {
        // Returns RESULT_FINGERPRINT (2) so the caller handles the biometric prompt.
        setResult(RESULT_FINGERPRINT)
        finish()
    }

    override fun finishView() {
        startActivityForResult(Intent(this, SetupRegistrationAppLockActivity::class.java), 101)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The 101 request comes from finishView. Only an OK result resets the app lock manager and
        // finishes with RESULT_OK; any other result leaves this screen open.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                appLockManager.get().reset()
                setResult(RESULT_OK)
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Order matters: fm.backStackEntryCount is checked first, then an active wait screen asks before aborting,
     * then either the default lock method is relaunched or the task is sent back without
     * finishing.
     */
    override fun onBackPressed() {
        val fm = supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
        } else if (hasWaitFragment()) {
            showAbortVerifyingDialog()
        } else if (allowGoBack) {
            launchAppLockMethod(appLockManager.get().currentMethod, false)
        } else {
            moveTaskToBack(true)
        }
    }

    override fun showUnlockSuccess() {

        // The only button leads to deleting the account, and the dialog cannot be cancelled.
        AlertDialog.Builder(this)
            .setIcon(2131231131)
            .setTitle(R.string.title_app_deactivated)
            .setMessage(R.string.message_app_deactivated)
            .setCancelable(false)
            .setPositiveButton(R.string.delete_account) { _, _ ->
                navigateToDeleteAccount()
            }
            .show()
    }

    override fun getRouterPresenter(): BaseMvpRouterPresenter<AppLockStateView, AppLockOneTimeView> {
        return presenter
    }

    override fun openAppLockSetup(
        creator: FaceCaptureModule,
        analyticsContext: AnalyticsContext,
        isRestoringPin: Boolean
    ) {
        val fragment = creator.createFragment(
            isRestoringPin,
            analyticsContext,
            false
        )
        replaceFragmentSmart(
            fragment = fragment,
            tag = FaceCaptureModule.fragmentTag,
            addToBackStack = false,
            fragmentAnimation = BaseCoreActivity.FragmentAnimation.No
        )
    }

    override fun showChoiceFromScreen(showTour: ConfirmChoice, justPrepared: Boolean) {
        val fragment = BelriZaStep1Fragment.newInstance(justPrepared)
        // The step goes on the back stack only when showTour.isDeclined() is true, and then a back
        // press pops it first.
        replaceFragmentSmart(fragment, "SelfieTourStep1Fragment", showTour.isDeclined())
    }

    override fun showChoiceFromStep(showTour: ConfirmChoice, isRestoringPin: Boolean) {
        // As with step 1, the back stack entry depends on isDeclined(), and no tag is given.
        val fragment = BelriZaStep2Fragment.newInstance(showTour.isDecided(), isRestoringPin)
        replaceFragmentSmart(
            fragment = fragment,
            addToBackStack = showTour.isDeclined(),
            fragmentAnimation = BaseCoreActivity.FragmentAnimation.Default
        )
    }

    private fun openSupportScreen() {
        supportFragmentManager.popBackStack()
        openSupport(this)
    }

    override fun navigateToWelcomeScreen() {
        // The welcome fragment waits until an open abort dialog has been closed.
        dismissDialogThen {
            val nextFragment = RestorePinWelcomeFragment()
            replaceFragmentSmart(nextFragment, RestorePinWelcomeFragment.tag, false, BaseCoreActivity.FragmentAnimation.No)
        }
    }

    fun navigateToDeleteAccount() {
        // One entry is popped, and the delete screen is added without a back stack entry, so a
        // back press there falls through to the wait, allowGoBack and moveTaskToBack checks unless
        // other entries remain.
        supportFragmentManager.popBackStack()
        replaceFragmentSmart(
            fragment = DeleteAccountFragment(),
            tag = DeleteAccountFragment.tag,
            addToBackStack = false,
            BaseCoreActivity.FragmentAnimation.No
        )
    }

    override fun showWaitFragment() {
        // Once the back stack is empty, onBackPressed reaches the hasWaitFragment branch and asks
        // before aborting.
        clearBackStack()
        val fragment = FaceLockWaitFragment()
        replaceFragmentSmart(fragment, "FaceLockWaitFragment", false, BaseCoreActivity.FragmentAnimation.No)
    }
}

/**
 * File-private result code used by showBiometricPrompt; 2 differs from RESULT_OK (-1) and
 * RESULT_CANCELED (0).
 */
private const val RESULT_FINGERPRINT = 2
