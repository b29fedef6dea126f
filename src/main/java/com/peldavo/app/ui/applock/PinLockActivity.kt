package com.peldavo.app.ui.applock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.core.support.AlertDialogs
import app.di.AppComponent
import app.mvp.router.RouterActions
import app.status.SessionManager
import app.status.SimpleTextWatcher
import app.ui.binding.PinLockBinding
import com.calrilin.R
import com.peldavo.app.ui.views.PinView
import com.peldavo.core.analytics.ErrorMessage
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import schedulers.SchedulerProvider
import moxy.presenter.InjectPresenter

/**
 * Lock screen that takes a numeric PIN. When the lock screen is already shown, or PIN is not
 * supported, onStart skips the form and goes straight to performAuth.
 */
class PinLockActivity : AppLockBaseActivity<AppLockSetupView, RouterActions>(), AppLockSetupView {

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, PinLockActivity::class.java)
            return intent
        }
    }

    @InjectPresenter
    lateinit var pinLockActivityPresenter: PinLockActivityPresenter

    override fun getRouterPresenter(): BaseMvpRouterPresenter<AppLockSetupView, RouterActions> = pinLockActivityPresenter

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectPinLockActivity(this)
    }

    private var pinTextWatcher: SimpleTextWatcher? = null
    private var dialog: AlertDialog? = null
    private lateinit var binding: PinLockBinding

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        // The layout draws under the status bar and stays put when the system bars change; this
        // pairs with the semi-transparent status bar colour below.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        binding = PinLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun getStatusBarColorRes(): Int {
        return R.color.folio_bui_semitransparent_status_bar
    }


    /**
     * Hides and empties the error line. The presenter calls this on every edit that has not
     * reached the full PIN length.
     */
    override fun clearError() {
        binding.errorText.visibility = View.GONE
        binding.errorText.text = ""
    }

    override fun showSetupSuccess() {
        // Clearing fires the text watcher with an empty string, which hides the error. A wrong-PIN
        // message must therefore be shown after this line, not before, or it is wiped at once.
        binding.editPassword.setText("")
        if (appLockManager.get().isLocked()) {
            performAuth()
        } else {
            showWrongPinError()
        }
    }

    override fun showSetupError() {
        handleInvalidatedMethods()
    }

    // Private functions ------------------------------------------------------------

    private fun showError(message: String) {
        binding.errorText.visibility = View.VISIBLE
        binding.errorText.text = message
    }

    private fun showWrongPinError() {
        analyticsCommonInteractor.get().trackError(ErrorMessage.InvalidPIN, "unlock app")
        // The failed-attempt count fills the placeholder in R.string.wrong_pin.
        val message = getString(R.string.wrong_pin, appLockManager.get().getFailedAttempts())
        showError(message)
    }

    private fun verifyFaceOrRetry() {
        // When offline, the no-internet dialog is shown and its callback reopens the lock dialog,
        // so the user stays blocked.
        AlertDialogs.showNoInternetDialog(this) {
            showLockDialog()
        }
    }

    /**
     * Blocking dialog. With face lock the only way on is a face check; without it the only way on
     * is account deletion. Both need network.
     */
    private fun showLockDialog() {
        analyticsCommonInteractor.get().trackError(ErrorMessage.AccountLocked)
        val profile = SessionManager.instance.profile

        if (profile?.hasFace() == true) {
            dialog = AlertDialog.Builder(this)
                .setIcon(2131231021)
                .setTitle(R.string.alert_title_access_denied)
                .setMessage(R.string.unlock_pin_invalidated_message)
                .setPositiveButton(R.string.unlock_pin_invalidated_button) { _, _ ->
                    if (networkChecker.isAvailable()) {
                        // PIN is set back as default before the face check starts. Here FACE gets
                        // false as the second argument, while the picker in onStart passes true
                        // for FACE.
                        appLockManager.get().setDefaultMethod(AppLockMethod.PIN)
                        dialog?.dismiss()
                        launchAppLockMethod(AppLockMethod.FACE, false)
                    } else {
                        verifyFaceOrRetry()
                    }
                }
                .setOnCancelListener {
                    // Cancelling sends the task to the background instead of revealing the app.
                    moveTaskToBack(true)
                }
                .create().apply {
                    setCanceledOnTouchOutside(false)
                    show()
                }
        } else {
            // This dialog cannot be cancelled by back or outside touch, so the delete button is
            // its only action.
            dialog = AlertDialog.Builder(this)
                .setIcon(2131231021)
                .setTitle(R.string.alert_title_access_denied)
                .setMessage(R.string.invalid_pin_no_face_message)
                .setPositiveButton(R.string.delete_account) { _, _ ->
                    if (networkChecker.isAvailable()) {
                        appLockManager.get().setDefaultMethod(AppLockMethod.PIN)
                        performAccountDeletion()
                    } else {
                        verifyFaceOrRetry()
                    }
                }
                .setCancelable(false)
                .create()
                .apply {
                    setCanceledOnTouchOutside(false)
                    show()
                }
        }

    }

    /**
     * PIN is always enabled. Fingerprint is re-enabled and made default only if it was already
     * enabled. The lock dialog is shown in every case.
     */
    private fun performAuth() {
        appLockManager.get().enableMethod(AppLockMethod.PIN)

        if (appLockManager.get().isMethodEnabled(AppLockMethod.FINGERPRINT)) {
            appLockManager.get().enableMethod(AppLockMethod.FINGERPRINT)
            appLockManager.get().setDefaultMethod(AppLockMethod.FINGERPRINT)
        }

        showLockDialog()
    }

    /**
     * Runs checkSession on the io scheduler and ignores the result. Errors go to showException.
     */
    fun performAccountDeletion() {
        authManager.get().checkSession()
            .subscribeOn(SchedulerProvider.io())
            .doOnSubscribe { showProgressIndicator() }
            .doOnComplete { hideProgressIndicator() }
            .subscribe({}, {
                showException(it)
            })
    }

    // Activity ------------------------------------------------------------

    override fun onBackPressed() {
        // Back never finishes the lock screen; the whole task moves to the background.
        moveTaskToBack(true)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard on pause so it does not stay over the next window.
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.editPassword.windowToken, 0)
    }

    override fun onResume() {
        super.onResume()
        // Focus comes first because the input method attaches to the focused view.
        binding.editPassword.requestFocus()
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(binding.editPassword, InputMethodManager.SHOW_FORCED)
        inputMethodManager.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }

    override fun onStart() {
        super.onStart()

        val contentView = findViewById<View>(R.id.content)

        if (appLockManager.get().isLockScreenVisible() || !appLockManager.get().isMethodSupported(AppLockMethod.PIN)) {
            // INVISIBLE keeps the layout size while the form is hidden behind the auth dialog.
            contentView.visibility = View.INVISIBLE
            performAuth()
        } else {
            contentView.visibility = View.VISIBLE
            val textRestorePassword = findViewById<TextView>(R.id.text_label_password)
            textRestorePassword.setText(R.string.enter_current_pin)
            // Numeric password input masks the digits and brings up a number pad.
            binding.editPassword.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD

            binding.editPassword.setOnBackButtonClickListener { moveTaskToBack(true) }

            val pinView = findViewById<PinView>(R.id.pin_view)
            pinView.setFilledResource(R.drawable.pin_circle_filled)
            // The circle count uses attemptLimit, the same length at which the presenter checks
            // the PIN. If the two differ, the circles and the check no longer line up.
            pinView.setMaxCharacters(appLockManager.get().attemptLimit)

            // Added on every start and removed in onStop, so exactly one watcher is attached while
            // started.
            pinTextWatcher = PinTextWatcher(pinView, this)
            binding.editPassword.addTextChangedListener(pinTextWatcher)

            val unlockVariantsLayout = findViewById<UnlockVariantsLayout>(R.id.layout_unlock_variants)
            unlockVariantsLayout.setUnlockMethods(appLockManager.get().getEnabledMethods(), AppLockMethod.PIN)
            unlockVariantsLayout.setOnUnlockVariantSelectListener { method ->
                if (method == AppLockMethod.FACE) {
                    // Only FACE needs network. A true result means the offline case has been dealt
                    // with, so nothing is launched.
                    if (appStatusManager.get().blockIfOffline(this)) {
                        return@setOnUnlockVariantSelectListener
                    }
                }
                // The second argument is true only for FACE.
                launchAppLockMethod(method, method == AppLockMethod.FACE)
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Without removal, each restart would add another watcher and check the PIN twice. Null
        // marks that none is attached.
        pinTextWatcher?.let {
            binding.editPassword.removeTextChangedListener(it)
            pinTextWatcher = null
        }

        // The dialog does not survive a stop; onStart builds a new one if the auth path is taken
        // again.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * Mirrors the text length into the circles, then passes the full text to the presenter.
     */
    private class PinTextWatcher(private val pinView: PinView, private val activity: PinLockActivity) : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            pinView.setCharacters(s.length)
            activity.pinLockActivityPresenter.onPinChanged(s.toString())
        }
    }
}
