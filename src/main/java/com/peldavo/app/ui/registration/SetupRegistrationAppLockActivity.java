/*
 * Runs the app-lock part of registration. It can show a PIN tutorial first, then it shows the PIN
 * screen, and then it shows a fingerprint step when fingerprint is available and the flow is not
 * PIN-only. Fragments report back through the interfaces this activity implements: onPinCreated
 * moves on or finishes, finishRegistration ends the flow, and execute opens the system security
 * settings. Finishing clears the registration session and returns RESULT_OK.
 */
package com.peldavo.app.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.calrilin.R;
import com.peldavo.app.ui.settings.Trigger;
import com.peldavo.core.mvp.BaseMvpRouterPresenter;

import app.injection2.BaseScreenActivity;
import app.di.AppComponent;
import fingerprint.DialogRouter;
import moxy.presenter.InjectPresenter;

public class SetupRegistrationAppLockActivity extends BaseScreenActivity<SetupRegistrationAppLockView, AppLockSetupRouter> implements
        RegistrationCloseListener, Trigger, SetupRegistrationAppLockView {

    /**
     * Filled by injectComponent and read in onPinCreated, so it must be set before the PIN step
     * completes.
     */
    DialogRouter fingerprintHardware;
    @InjectPresenter
    SetupRegistrationAppLockActivityPresenter presenter;
    private boolean setupPinOnly;

    @Override
    protected BaseMvpRouterPresenter<SetupRegistrationAppLockView, AppLockSetupRouter> getRouterPresenter() {
        return presenter;
    }

    @Override
    public void onPinCreated() {
        // In PIN-only mode, or when fingerprint is unavailable, the flow ends as soon as the PIN
        // is created.
        if (setupPinOnly || !fingerprintHardware.isFingerprintAvailable()) {
            finishSetup();
            return;
        }

        // Otherwise the fingerprint step replaces the PIN fragment in the same container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.folio_bui_fl_content, new SetupRegistrationFingerprintFragment())
                .commit();
    }

    @Override
    protected void injectComponent(AppComponent appComponent) {
        appComponent.injectSetupRegistrationAppLockActivity(this);
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        super.onActivityReady(savedInstanceState);

        // Read before any fragment is shown, so that onPinCreated and onBackPressed see the mode.
        setupPinOnly = getIntent().getBooleanExtra("extra.setup_pin_only", false);

        setContentView(R.layout.activity_registration_app_lock_setup);

        // This runs on first creation only; after recreation the fragment manager restores the
        // current fragment. A true "setup_pin" extra shows the PIN tutorial first; without it the
        // PIN screen opens at once.
        if (savedInstanceState == null) {
            boolean canSetupPinFirst = getIntent().getBooleanExtra("setup_pin", false);
            if (canSetupPinFirst) {
                addFragmentWithTag(TutorialPinFragment.Companion.newInstance(), R.id.folio_bui_fl_content, "TutorialPinFragment");
            } else {
                finishTutorial();
            }
        }
    }

    @Override
    public void finishRegistration() {
        finishSetup();
    }

    private void finishSetup() {
        // Clears the session before the result is set and the activity closes.
        RegistrationSessionHolder.get().clear();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.gray_status_bar;
    }

    @Override
    public void finishTutorial() {
        replaceFragmentSliding(RegistrationPinFragment.newInstance(), "SetupPinFragment", false);
    }

    /**
     * Back works only in PIN-only mode; in every other case the press is ignored and the activity
     * stays open.
     */
    @Override
    public void onBackPressed() {
        if (setupPinOnly) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPinConfirmed() {

    }

    @Override
    public void onPinVerified() {

    }

    @Override
    public void execute() {
        // Opens the system security settings; the fingerprint fragment reaches this through its
        // Trigger cast.
        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }
}
