/*
 * Runs one fingerprint prompt and reports its outcome, either to a TogglePresenter in setup mode
 * or to an ActionPresenter in check mode. startListening checks for hardware and enrolled
 * fingerprints, optionally wraps a KeystoreMigrator cipher in a CryptoObject, and passes
 * authenticationCallback to FingerprintManagerCompat. The callback shows messages through
 * displayMessage, which also starts a timer that later calls showPinError. It then schedules
 * follow-up work through postDelayedAction. injectDependencies has to run before startListening,
 * because it fills the lateinit fields and decides whether keyStore is set. The cancelled flag and
 * the two kinds of timers are state shared between the presenter and its inner callback.
 */
package com.peldavo.app.ui.applock

import android.content.Context
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import app.core.support.PreferencesStore
import app.di.providers.ActionPresenter
import app.di.providers.TogglePresenter
import app.encryptedstorage.EncryptedStorage
import app.mvp.router.RouterView
import app.status.AppStatusManager2
import com.calrilin.R
import com.peldavo.app.data.KeystoreMigrator
import com.peldavo.app.ui.BaseAppRoutablePresenter
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class FingerprintAuthenticationDialogFragmentPresenter(
    private val setupMode: Boolean
) : BaseAppRoutablePresenter<AppLockMainView, RouterView>() {

    @Inject
    internal lateinit var appStatusManager: AppStatusManager2
    @Inject
    internal lateinit var fingerprintManager: FingerprintManagerCompat
    @Inject
    internal lateinit var fingerprintAuthenticationCheckManager: ActionPresenter
    @Inject
    internal lateinit var fingerprintAuthenticationSetupManager: TogglePresenter
    @Inject
    internal lateinit var context: Context
    @Inject
    internal lateinit var deprecatedPreferences: PreferencesStore
    @Inject
    internal lateinit var encryptedStorage: EncryptedStorage

    /**
     * Holds only the pending hide timer from displayMessage. Each new message disposes the
     * previous timer so that an older timer cannot call showPinError early.
     */
    private var disposable: Disposable? = null
    /**
     * Non-null only while a listen started by startListening is active. stopListening sets it back
     * to null.
     */
    private var cancellationSignal: CancellationSignal? = null
    /**
     * Set only by injectDependencies. While it is non-null, startListening tries to attach a
     * cipher, and a successful scan verifies and then clears the old keystore key.
     */
    private var keyStore: KeystoreMigrator? = null
    /**
     * stopListening sets this to true before it cancels, so the error reported for our own
     * cancellation is ignored. startListening sets it back to false.
     */
    private var cancelled: Boolean = false

    private val authenticationCallback = FingerprintAuthenticationCallback()

    /**
     * Called 50 ms after a fingerprint is not recognized. In setup mode it disables the toggle; in
     * check mode it resets the check manager.
     */
    private fun cancelManager() {
        if (setupMode) {
            fingerprintAuthenticationSetupManager.onDisable()
        } else {
            fingerprintAuthenticationCheckManager.onReset()
        }
    }

    private fun noOp() {}

    /**
     * Stopping first cancels the old signal and sets cancelled, so the old listen's error is not
     * shown. A fresh signal is then created.
     */
    private fun restartAuthentication() {
        this.stopListening()
        this.startListening()
    }

    private fun showErrorResource(@StringRes errorResId: Int, hideAfter: Long) {
        val message = context.resources.getString(errorResId)
        this.displayMessage(message, null, block = false, hideAfter = hideAfter)
    }

    /**
     * When detailResId is null, detail is null and the dialog shows only the message.
     */
    private fun showErrorWithDetail(
        @StringRes errorResId: Int,
        @StringRes detailResId: Int?,
        block: Boolean,
        hideAfter: Long
    ) {
        val resources = context.resources
        val message = resources.getString(errorResId)
        val detail = detailResId?.let { resources.getString(it) }
        this.displayMessage(message, detail, block, hideAfter)
    }

    private fun showMessageText(text: CharSequence, hideAfter: Long) {
        this.displayMessage(text, null, block = false, hideAfter = hideAfter)
    }

    /**
     * Shows the dialog, then calls showPinError on the main thread after hideAfter ms. For
     * example, a help message uses 1,600 ms.
     */
    private fun displayMessage(message: CharSequence, detail: CharSequence?, block: Boolean, hideAfter: Long) {
        viewState.showErrorDialog(message, detail, block)
        disposable?.dispose()
        disposable = Completable.timer(hideAfter, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { this.viewState.showPinError() }
    }

    /**
     * Returns without doing anything when there is no hardware or no enrolled fingerprint. In that
     * case no callback will ever arrive.
     */
    private fun startListening() {
        if (!isFingerprintAvailable()) {
            return
        }
        val signal = CancellationSignal()
        cancellationSignal = signal
        cancelled = false
        // Stays null if keyStore is null or createCipher returns null, and authenticate then runs
        // without a crypto object.
        var cryptoObject: FingerprintManagerCompat.CryptoObject? = null
        if (keyStore != null) {
            val cipher = KeystoreMigrator.createCipher(deprecatedPreferences)
            if (cipher != null) {
                cryptoObject = FingerprintManagerCompat.CryptoObject(cipher)
            }
        }
        fingerprintManager.authenticate(cryptoObject, 0, signal, authenticationCallback, null)
        viewState.showPinError()
    }

    /**
     * When nothing is listening, this only sets the field to null again, and cancelled keeps its
     * current value.
     */
    private fun stopListening() {
        cancellationSignal?.let {
            cancelled = true
            it.cancel()
        }
        cancellationSignal = null
    }

    fun isFingerprintAvailable(): Boolean {
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()
    }

    fun cancelAuthentication() {
        stopListening()
    }

    fun startAuthentication() {
        startListening()
    }

    /**
     * A FACE method is shown only if blockIfOffline returns false. Every other method is shown at
     * once.
     */
    fun selectAppLockMethod(method: AppLockMethod) {
        if (method != AppLockMethod.FACE || !appStatusManager.blockIfOffline(viewState)) {
            viewState.showLockMethod(method)
        }
    }

    /**
     * Reports success to the active manager (enable in setup mode, confirm in check mode) and then
     * closes the dialog.
     */
    fun onDismissRequested() {
        if (setupMode) {
            fingerprintAuthenticationSetupManager.onEnable()
        } else {
            fingerprintAuthenticationCheckManager.onConfirm()
        }
        viewState.dismiss()
    }

    /**
     * Does nothing in setup mode.
     */
    fun onCheckReset() {
        if (!setupMode) {
            fingerprintAuthenticationCheckManager.onRemove()
        }
    }

    override fun getRouterClass(): Class<RouterView> = RouterView::class.java

    /**
     * There are three cases. Below API 23, or when no migration is needed, keyStore stays null.
     * When migration is needed and encrypted storage is not initialized, keyStore is set. When
     * storage is already initialized, the old key is cleared at once and keyStore stays null.
     */
    override fun injectDependencies() {
        val component = component()
        component.injectFingerprintAuthenticationDialogFragmentPresenter(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && KeystoreMigrator.needsMigration(deprecatedPreferences)) {
            if (!encryptedStorage.loadState().isInitialized()) {
                keyStore = KeystoreMigrator(deprecatedPreferences, encryptedStorage)
            } else {
                val migrator = KeystoreMigrator(deprecatedPreferences, encryptedStorage)
                migrator.clearKeystoreKey()
            }
        }
    }

    /**
     * Setup mode opens the setup screen, and check mode shows showSetupDone.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (setupMode) {
            viewState.showSetupScreen()
        } else {
            viewState.showSetupDone()
        }
    }

    private inner class FingerprintAuthenticationCallback : FingerprintManagerCompat.AuthenticationCallback() {
        override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
            // Errors that come after our own cancel are dropped.
            if (!cancelled) {
                // 7: the sensor is locked out after too many attempts
                if (errMsgId == 7) {
                    val errorResId = if (setupMode) R.string.fingerprint_encrypt_error_lockout else R.string.fingerprint_decrypt_error_lockout
                    val detailResId = if (setupMode) null else R.string.alert_title_access_denied
                    // A lockout message blocks the dialog only in check mode. It stays for 30,000
                    // ms, and listening restarts after the same delay.
                    showErrorWithDetail(errorResId, detailResId, !setupMode, 30_000L)
                    postDelayedAction(30_000L) { restartAuthentication() }
                } else {
                    // Any other error is shown for 1,600 ms, and the delayed action does nothing.
                    showMessageText(errString, 1_600L)
                    postDelayedAction(1_600L) { noOp() }
                }
            }
        }

        override fun onAuthenticationFailed() {
            // The message is shown for 1,600 ms, but the manager is notified after only 50 ms.
            showErrorResource(R.string.fingerprint_not_recognized, 1_600L)
            postDelayedAction(50L) { cancelManager() }
        }

        override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
            showMessageText(helpString, 1_600L)
        }

        /**
         * On API 23+, a failure is handled here only when its cause's class name is
         * android.security.KeyStoreException. In that case the key is cleared, the hide timer is
         * cancelled and onSend goes to the check manager after 50 ms. Any other throwable is
         * rethrown. Otherwise the presenter dismisses through onDismissRequested after 50 ms.
         */
        override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    keyStore?.verifyKeyPair()
                    keyStore?.clearKeystoreKey()
                } catch (throwable: Throwable) {
                    val cause = throwable.cause
                    if (cause == null || cause.javaClass.name != "android.security.KeyStoreException") {
                        throw throwable
                    }
                    keyStore?.clearKeystoreKey()
                    disposable?.dispose()
                    postDelayedAction(50L) { fingerprintAuthenticationCheckManager.onSend() }
                    return
                }
            }
            disposable?.dispose()
            viewState.showFaceError()
            postDelayedAction(50L) { onDismissRequested() }
        }

        /**
         * These timers are added to the presenter's disposables and are not replaced like
         * disposable, so several can be pending at once.
         */
        private fun postDelayedAction(delay: Long, action: () -> Unit) {
            this@FingerprintAuthenticationDialogFragmentPresenter.addDisposable(
                Completable.timer(delay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { action() }
            )
        }
    }

    companion object
}
