/*
 * Base activity for app lock screens. It starts unlock screens, shows dialogs for lock methods
 * that were invalidated, and reports the outcome to its caller. Most exits go through
 * setResultAndFinish, which resets the lock manager and returns RESULT_OK with a boolean extra.
 * Launching an unlock screen and backing out of PIN setup finish without it. A flag recorded in
 * onPause and checked in onResume closes the screen when the app was unlocked meanwhile, and that
 * flag survives recreation through the saved instance state.
 */
package com.peldavo.app.ui.applock

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.cache.encrypted.NetworkChecker
import app.di2.CaptureView
import app.injection2.BaseScreenActivity
import app.mvp.router.RouterView
import com.galroro.sdk.http.errors.NoInternetConnectionException
import com.calrilin.R
import com.peldavo.app.ui.registration.SetupRegistrationAppLockActivity

abstract class AppLockBaseActivity<V, Router : RouterView> : BaseScreenActivity<V, Router>()
        where V : RouterView, V : CaptureView {

    /**
     * True when the lock state was locked at the last onPause; on a fresh start it stays false
     * until the first pause.
     */
    private var appLockedOnPause = false

    /**
     * Must be assigned before launchAppLockMethod is called with FACE, because reading an
     * unassigned lateinit property throws. Other methods are never read it, thanks to the
     * short-circuit check.
     */
    lateinit var networkChecker: NetworkChecker

    fun launchAppLockMethod(appLockMethod: AppLockMethod, allowGoBack: Boolean) {
        // Face unlock needs a connection; without one the error is shown and this screen stays
        // open.
        if (appLockMethod == AppLockMethod.FACE && !networkChecker.isConnected()) {
            showException(NoInternetConnectionException())
            return
        }
        val intent = appLockManager.get().createUnlockIntent(this, appLockMethod, allowGoBack)
        intent.addFlags(33554432)
        startActivity(intent)
        // This screen is finished right after starting the unlock screen, so only the new one
        // remains.
        finish()
    }

    private fun onRestorePinClicked() {
        finishView()
    }

    protected fun handleInvalidatedMethods() {
        val invalidAppLockMethods = appLockManager.get().lockMethods
        // An empty list means nothing needs restoring, so the screen closes with a false result.
        if (invalidAppLockMethods.isEmpty()) {
            setResultAndFinish(false)
            return
        }
        val builder = AlertDialog.Builder(this)
            .setIcon(R.drawable.ic_msg_warn)
        // PIN is checked first, so when both PIN and FINGERPRINT are listed, only the PIN dialog
        // is shown.
        if (invalidAppLockMethods.contains(AppLockMethod.PIN)) {
            // Not cancelable, so the only way out is the button, which starts PIN setup.
            builder.setTitle(R.string.unlock_restore_pin_title)
                .setMessage(R.string.unlock_restore_pin_message)
                .setCancelable(false)
                .setPositiveButton(R.string.set_new_pin) { _, _ -> onRestorePinClicked() }
        } else if (invalidAppLockMethods.contains(AppLockMethod.FINGERPRINT)) {
            // Cancelable: dismissing or declining reports false, and confirming reports true.
            builder.setTitle(R.string.unlock_restore_fingerprint_title)
                .setMessage(R.string.unlock_restore_fingerprint_message)
                .setOnDismissListener { onFingerprintDialogDismissed() }
                .setPositiveButton(R.string.folio_camera_ok) { _, _ -> onFingerprintConfirmed() }
                .setNegativeButton(R.string.unlock_restore_fingerprint_button_no) { _, _ -> onFingerprintDeclined() }
        } else {
            // Any list without PIN or FINGERPRINT, such as one holding only FACE, ends here with
            // an exception.
            throw RuntimeException("Unknown app lock methods were invalidated: $invalidAppLockMethods")
        }
        builder.show()
        // Runs after show() in both branches, so FINGERPRINT is disabled whichever dialog appears.
        appLockManager.get().disableMethod(AppLockMethod.FINGERPRINT)
    }

    /**
     * Fixed to false and final, so no subclass can change it.
     */
    final override fun shouldRedirectToSplash(): Boolean = false

    private fun onFingerprintDialogDismissed() {
        setResultAndFinish(false)
    }

    private fun onFingerprintConfirmed() {
        setResultAndFinish(true)
    }

    private fun onFingerprintDeclined() {
        setResultAndFinish(false)
    }

    protected override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        if (savedInstanceState != null) {
            // Restores the pause flag after recreation; on a first launch the flag keeps its false
            // default.
            appLockedOnPause = savedInstanceState.getBoolean(APP_LOCKED_ON_PAUSE_KEY, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the PIN setup request is handled here; other request codes reach only the base
        // class.
        if (requestCode == SETUP_PIN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                setResultAndFinish(true)
            } else {
                // Setup ended without success, so the whole task goes to the background and this
                // screen closes without calling setResult.
                moveTaskToBack(true)
                finish()
            }
        }
    }

    /**
     * Always returns RESULT_OK and carries the outcome only in the boolean extra. For example, a
     * declined fingerprint dialog gives RESULT_OK with false, so callers must read the extra.
     */
    private fun setResultAndFinish(setupSuccessful: Boolean) {
        // The lock manager is reset before leaving, on both success and failure.
        appLockManager.get().reset()
        val result = Intent()
        result.putExtra("extra.open_app_lock_settings", setupSuccessful)
        setResult(RESULT_OK, result)
        finish()
    }

    private fun finishView() {
        val intent = Intent(this, SetupRegistrationAppLockActivity::class.java)
        intent.putExtra("extra.setup_pin_only", true)
        // Starts PIN-only setup for a result; the answer arrives in onActivityResult under
        // SETUP_PIN_REQUEST_CODE.
        startActivityForResult(intent, SETUP_PIN_REQUEST_CODE)
    }

    override fun onPause() {
        super.onPause()
        // Records whether the app is locked at pause time, for the check in onResume.
        appLockedOnPause = !encryptedStorage.get().lockState.isUnlocked()
    }

    override fun onResume() {
        super.onResume()
        val locked = !encryptedStorage.get().lockState.isUnlocked()
        // The app was unlocked elsewhere while this screen was paused
        if (appLockedOnPause && !locked) {
            // Example: locked at pause (flag true) and unlocked at resume, so the screen finishes
            // with a false result. If the app was already unlocked at pause, nothing happens.
            setResultAndFinish(false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the pause flag across recreation so the onResume check still works.
        outState.putBoolean(APP_LOCKED_ON_PAUSE_KEY, appLockedOnPause)
    }

    companion object {
        /**
         * Must match the check in onActivityResult that routes the PIN setup result.
         */
        private const val SETUP_PIN_REQUEST_CODE = 903
        private const val APP_LOCKED_ON_PAUSE_KEY = "state.app_locked_on_pause"
    }
}
