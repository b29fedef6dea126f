/*
 * Hosts the registration flow in one activity. Its presenter, RegistrationActivityPresenter,
 * decides each step and calls back through RegistrationFlowView. Each step either swaps a fragment
 * into the layout or starts another activity and finishes this one. The extras that createIntent
 * writes are read back twice: providePresenter uses them to build the presenter, and
 * onActivityResult uses them to pick how registration starts. The cancel dialog kept in
 * cancelDialog is shared with openRegistrationProgress, which holds back the switch to the
 * progress page while that dialog is open.
 */
package com.peldavo.app.ui.registration

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.core.support.AppLogger
import app.di.AppComponent
import app.facecapture.FaceCaptureModule
import app.injection2.BaseScreenActivity
import app.belriza.ConfirmChoice
import app.ui.util.clearBackStack
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.calrilin.R
import com.peldavo.app.ui.backup.restore.BackupRestoreCredentialsActivity
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.start.LandingFragment
import com.peldavo.app.ui.start.SplashScreenActivity
import com.peldavo.app.ui.start.terms.TermsConditionsActivity
import com.peldavo.core.analytics.Screen
import com.peldavo.core.di.BaseCoreActivity
import com.peldavo.core.di.face.tour.BelriZaStep1Fragment
import com.peldavo.core.di.face.tour.BelriZaStep2Fragment
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class RegistrationActivity : BaseScreenActivity<RegistrationFlowView, RegistrationProgressView>(),
    RegistrationFlowView {

    /**
     * Kept so confirmBeforeAction can check whether the dialog is still on screen. It is
     * reassigned on each showSetupComplete and never cleared, so after dismissal only isShowing
     * tells that it is gone.
     */
    private var cancelDialog: AlertDialog? = null

    @InjectPresenter
    lateinit var presenter: RegistrationActivityPresenter

    override fun getRouterPresenter(): BaseMvpRouterPresenter<RegistrationFlowView, RegistrationProgressView> =
        presenter

    override fun getStatusBarColorRes() = R.color.folio_bui_semitransparent_status_bar

    override fun onActivityReady(savedInstanceState: Bundle?) {
        // Lets the content draw under the status bar, which getStatusBarColorRes makes
        // semitransparent; the flags are set before the layout is inflated.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        setContentView(R.layout.activity_registration)
    }

    override fun shouldRedirectToSplash() = false

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectRegistrationActivity(this)
    }

    override fun openAppLockSetup() {
        // Finishing after the start means back from the credentials screen does not return to
        // registration; openNextScreen below ends the same way.
        startActivity(BackupRestoreCredentialsActivity.createIntent(this, false))
        finish()
    }

    override fun openNextScreen() {
        startActivity(Intent(this, MainTabsActivity::class.java))
        finish()
    }

    /**
     * Unlike the other exits, this keeps the activity open, so back returns to the current
     * registration step.
     */
    override fun openPrivacyPolicy() {
        startActivity(TermsConditionsActivity.newIntent(this))
    }

    override fun close() {
        finish()
    }

    /** Shows the progress dialog through BaseCoreActivity.showProgressIndicator. */
    override fun showLoading() {
        showProgressIndicator()
    }

    /**
     * The router's hideProgress closes what showLoading opened (BaseCoreActivity's hideProgressIndicator),
     * in place of the base class's dialog of the same name.
     */
    override fun hideProgress() {
        hideProgressIndicator()
    }

    /**
     * The slide direction follows showBack: a declined choice animates forward and any other
     * choice animates back. Step 2 also receives whether the choice is decided.
     */
    override fun showChoiceFromStep(showBack: ConfirmChoice, showBackBtn: Boolean) {
        replaceFragmentWithAnimation(
            BelriZaStep2Fragment.newInstance(showBack.isDecided(), showBackBtn),
            isForward = showBack.isDeclined(),
            animation = BaseCoreActivity.FragmentAnimation.Default
        )
    }

    /**
     * Same as showChoiceFromStep but opens step 1, which only takes showBackBtn.
     */
    override fun showChoiceFromScreen(showBack: ConfirmChoice, showBackBtn: Boolean) {
        replaceFragmentWithAnimation(
            BelriZaStep1Fragment.newInstance(showBackBtn),
            isForward = showBack.isDeclined(),
            animation = BaseCoreActivity.FragmentAnimation.Default
        )
    }

    /**
     * Registration is complete: the welcome page (avatar, country flag) replaces the progress; its
     * start button goes on to openNextScreen.
     */
    override fun showWelcome() {
        replaceFragmentWithAnimation(
            RegistrationWelcomeFragment(),
            "RegistrationWelcomeFragment",
            isForward = true,
            animation = BaseCoreActivity.FragmentAnimation.Default
        )
    }

    /**
     * Builds and shows the cancel-registration confirmation, which the presenter requests on back
     * while capture is active. The positive button ends registration through
     * presenter.completeRegistration. The negative button only closes the dialog, unless
     * confirmBeforeAction has replaced its listener.
     */
    override fun showSetupComplete() {
        cancelDialog = AlertDialog.Builder(this)
            .setTitle(R.string.dialog_title_cancel_registration)
            .setMessage(R.string.dialog_message_cancel_registration)
            .setPositiveButton(R.string.button_cancel_registration) { _, _ ->
                presenter.completeRegistration()
            }
            .setNegativeButton(R.string.button_continue_registration, null)
            .create()
            .apply { show() }
    }

    /**
     * Shows LandingFragment transparently over the current content, with a backward animation,
     * under the tag "LandingFragment". The presenter calls this while the start-tour or tutorial
     * preference flag is still unset.
     */
    override fun showCancelDialog() {
        replaceFragmentWithAnimation(
            LandingFragment.newInstance(),
            "LandingFragment",
            isForward = false,
            isTransparent = true
        )
    }

    /**
     * eyeAuxOnly goes both to the capture fragment and to the animation direction. True, from the
     * presenter's primary action, slides forward; false, from the retry after a face error, slides
     * back.
     */
    override fun openRegistrationComplete(
        faceCapture: FaceCaptureModule,
        eyeAuxOnly: Boolean,
        analyticsContext: AnalyticsContext
    ) {
        replaceFragmentWithAnimation(
            faceCapture.createFragment(eyeAuxOnly, analyticsContext, true),
            isForward = eyeAuxOnly,
            animation = BaseCoreActivity.FragmentAnimation.Default
        )
    }

    override fun openRegistrationProgress(onOpen: (() -> Unit)?) {
        // Keeps the progress page from being added twice, for example when an Unknown status and a
        // received selfie both ask for it.
        if (supportFragmentManager.findFragmentByTag(RegistrationProgressFragment.getTag()) != null) {
            AppLogger.verbose("RegistrationActivity", "Registration progress fragment already added")
            return
        }
        // If the cancel dialog is open, the page switch waits for it, so the page is not replaced
        // underneath the dialog.
        confirmBeforeAction {
            // onOpen runs before the transaction; the presenter uses it to exempt SecuringID,
            // which the openScreenWithoutStory call below then opens.
            onOpen?.invoke()
            clearBackStack()
            replaceFragmentWithAnimation(
                RegistrationProgressFragment(),
                RegistrationProgressFragment.getTag(),
                isForward = false,
                animation = BaseCoreActivity.FragmentAnimation.No,
                isTransparent = false
            )
            // Commits the replace immediately instead of later, so a second call right after this
            // one already finds the fragment by its tag.
            supportFragmentManager.executePendingTransactions()

            analyticsScreenInteractor.get().openScreenWithoutStory(Screen.SecuringID)
        }
    }

    override fun openSplashScreen() {
        startActivity(Intent(this, SplashScreenActivity::class.java).apply {
            // NEW_TASK together with CLEAR_TASK removes this activity and every other one in the
            // task, so nothing here needs finishing.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
    }

    // While the cancel dialog is open, the action waits until the user cancels it or chooses to continue.
    private fun confirmBeforeAction(block: () -> Unit) {
        val dialog = cancelDialog
        // If no dialog was ever built, or the last one is already dismissed, block runs at once.
        if (dialog != null && dialog.isShowing) {
            dialog.setOnCancelListener { block() }
            // Setting a click listener on the button replaces the dialog's own handler that would
            // have dismissed it, so dismiss is called here. The positive button keeps its handler,
            // so choosing to cancel registration never runs block.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener {
                dialog.dismiss()
                block()
            }
        } else {
            block()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled. RESULT_OK starts registration with the with-out-face
        // extra, which is true when absent; any other result finishes the activity.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK)
                presenter.startRegistration(
                    intent.getBooleanExtra(
                        "extra.registration_with_out_face",
                        true
                    )
                )
            else finish()
        }
    }

    /**
     * Called by the presenter binder. It reads createIntent's extras with defaults false, false
     * and true, so an intent without extras builds a presenter that is not selfie-only, keeps tour
     * step 1 and shows the skip option.
     */
    @ProvidePresenter
    fun providePresenter() = RegistrationActivityPresenter(
        intent.getBooleanExtra("extra.selfie_only", false),
        intent.getBooleanExtra("extra.skip_tour_step_1", false),
        intent.getBooleanExtra("extra.show_skip_selfie", true)
    )

    companion object {
        // showSkipSelfie has no default, so every caller must pass it. For example,
        // createIntent(ctx, showSkipSelfie = false) stores selfie_only false, skip_tour_step_1
        // false and with_out_face true.
        fun createIntent(
            context: Context,
            isRegistrationWithOutFace: Boolean = true,
            isSelfieOnly: Boolean = false,
            skipTour: Boolean = false,
            showSkipSelfie: Boolean
        ): Intent =
            Intent(context, RegistrationActivity::class.java).apply {
                putExtra("extra.selfie_only", isSelfieOnly)
                putExtra("extra.skip_tour_step_1", skipTour)
                putExtra("extra.show_skip_selfie", showSkipSelfie)
                putExtra(
                    "extra.registration_with_out_face",
                    isRegistrationWithOutFace
                )
            }
    }
}
