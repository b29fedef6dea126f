/*
 * Shows the fingerprint lock screen and reacts to the presenter's view callbacks in one of three
 * ways: it opens the system fingerprint dialog, shows a fallback dialog listing the other enabled
 * unlock methods, or sends the task to the background. Back presses, loading and cancelling the
 * fallback dialog all move the task back rather than finishing the activity. checkKeyguardManager
 * reports device state to the presenter, which picks the next screen. onStop closes both dialogs
 * when the activity is hidden.
 */
package com.peldavo.app.ui.applock;

import android.annotation.TargetApi;
import androidx.fragment.app.DialogFragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calrilin.R;
import com.peldavo.app.data.KeystoreMigrator;
import com.peldavo.core.mvp.BaseMvpRouterPresenter;

import app.analytics.AppAnalytics;
import app.core.support.PreferencesStore;
import app.di.AppComponent;
import fingerprint.DialogRouter;
import app.mvp.router.RouterActions;

import javax.inject.Inject;

import moxy.presenter.InjectPresenter;

public class FingerprintLockActivity extends AppLockBaseActivity<AppLockScreenView, RouterActions> implements AppLockScreenView {
    @Inject AppAnalytics unlockHelper;
    @InjectPresenter FingerprintLockActivityPresenter presenter;

    /**
     * lockDetails and fingerprintSupport feed the keystore and sensor checks in
     * checkKeyguardManager.
     */
    @Inject PreferencesStore lockDetails;
    @Inject DialogRouter fingerprintSupport;

    private AlertDialog dialog;

    public static Intent createIntent(Context context) {
        return new Intent(context, FingerprintLockActivity.class);
    }

    @Override
    protected BaseMvpRouterPresenter<AppLockScreenView, RouterActions> getRouterPresenter() {
        return presenter;
    }

    @Override
    public void showLoading() {
        this.moveTaskToBack(true);
    }

    @Override
    protected void injectComponent(AppComponent appComponent) {
        appComponent.injectFingerprintLockActivity(this);
    }

    @Override
    public void showLockScreen() {
        UnlockVariantsLayout content = new UnlockVariantsLayout(this);
        // Kept in a field so onMethodSelected and onStop can dismiss it later.
        dialog = new AlertDialog.Builder(this)
                .setIcon(2131231021)
                .setTitle(com.calrilin.R.string.unlock_fingerprint_invalidated_title)
                .setMessage(R.string.unlock_fingerprint_invalidated_message)
                .setOnCancelListener(this::onDialogCancelled)
                .setView(content)
                .create();

        // Passing FINGERPRINT as the current method removes it from the choices, so only the other
        // enabled methods get buttons.
        content.setUnlockMethods(getAppLockManager().get().getEnabledMethods(), AppLockMethod.FINGERPRINT);
        content.setOnUnlockVariantSelectListener(this::onMethodSelected);
        // Touching outside the dialog does nothing, but back still cancels it, which sends the
        // task to the background through onDialogCancelled.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onActivityReady(final Bundle savedInstanceState) {
        super.onActivityReady(savedInstanceState);

        // Lets the content draw behind the status bar, which getStatusBarColorRes makes
        // semitransparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_fingerprint_lock);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    private void onDialogCancelled(DialogInterface dialog) {
        this.moveTaskToBack(true);
    }

    private void onMethodSelected(AppLockMethod selectedMethod) {
        // If FACE is chosen while offline (blockIfOffline has dealt with it), nothing happens and
        // the dialog stays open. Any other choice re-enables fingerprint and makes it the default
        // before the chosen method starts.
        if (selectedMethod != AppLockMethod.FACE ||
            !appStatusManager.get().blockIfOffline(this)) {
            dialog.dismiss();
            boolean isFace = selectedMethod == AppLockMethod.FACE;
            getAppLockManager().get().enableMethod(AppLockMethod.FINGERPRINT);
            getAppLockManager().get().setDefaultMethod(AppLockMethod.FINGERPRINT);
            launchAppLockMethod(selectedMethod, isFace);
        }
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.folio_bui_semitransparent_status_bar;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The tag must match the one used in showFingerprintPrompt. dismissAllowingStateLoss
        // avoids an exception when state has already been saved by this point.
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("FingerprintDialog");
        if (dialog != null)
            dialog.dismissAllowingStateLoss();

        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    @TargetApi(23)
    public void showFingerprintPrompt() {
        // TargetApi only silences lint for API 23 calls and does not guard older devices, so this
        // must be reached only on API 23 or later.
        FingerprintAuthenticationDialogFragment authFragment = FingerprintAuthenticationDialogFragment.newUnlockFragment();
        authFragment.show(getSupportFragmentManager(), "FingerprintDialog");
    }

    @Override
    public void showAttemptsExceeded() {
        // Too many failed attempts get the same handling as invalidated methods.
        handleInvalidatedMethods();
    }

    @Override
    public void checkKeyguardManager() {
        // Only a secure keyguard, a supported sensor and a key that needs migration or is
        // recoverable lead to the check state; every other combination reports unavailable. For
        // example, a secure keyguard and a supported sensor with a key that is neither migratable
        // nor recoverable fall through to the final branch.
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);

        if (!keyguardManager.isKeyguardSecure()) {
            presenter.showFingerprintUnavailable();
        } else if (!fingerprintSupport.isFingerprintSupported()) {
            presenter.showFingerprintUnavailable();
        } else if (KeystoreMigrator.KeystoreCipherFactory.needsMigration(lockDetails) || KeystoreMigrator.KeystoreCipherFactory.isKeyRecoverable(lockDetails)) {
            presenter.showFingerprintCheckState();
        } else {
            presenter.showFingerprintUnavailable();
        }
    }
}
