/*
 * Decides what the fingerprint step does when its row is toggled. If fingerprint locking is
 * already enabled, it becomes the default method and the switch is unchecked. If the hardware is
 * missing, the view shows a failure dialog. Otherwise the view opens the fingerprint prompt. As a
 * ToggleListener, onEnable makes fingerprint the lock method and checks the switch, and
 * injectDependencies passes this instance to the app component.
 */
package com.peldavo.app.ui.registration;

import android.annotation.SuppressLint;

import com.peldavo.app.data.AppLockStore;
import com.peldavo.app.ui.BaseAppRoutablePresenter;
import com.peldavo.app.ui.applock.AppLockMethod;

import fingerprint.DialogRouter;
import moxy.InjectViewState;
import app.di.providers.ToggleListener;
import app.di.providers.TogglePresenter;

@InjectViewState
public class SetupRegistrationFingerprintFragmentPresenter extends BaseAppRoutablePresenter<FingerprintSetupView, AppLockSetupRouter> implements ToggleListener {

    /**
     * These fields are package-private so that PresenterDependencyInjector can write them.
     */
    AppLockStore appLockRepository;

    DialogRouter fingerprintHardware;
    TogglePresenter subscriptions;

    SetupRegistrationFingerprintFragmentPresenter() {
        // Subscribes this listener so that onEnable and onDisable can arrive; the returned handle
        // goes to addDisposable.
        addDisposable(subscriptions.subscribe(this));
    }

    void onCloseRequested() {
        // The fragment turns this into finishRegistration on the host activity.
        getViewState().close();
    }

    @SuppressLint("NewApi")
    void onFingerprintToggled() {
        // The three branches are checked in order, so an enabled fingerprint method never reaches
        // the hardware check.
        if (appLockRepository.isMethodEnabled(AppLockMethod.FINGERPRINT)) {
            appLockRepository.setDefaultMethod(AppLockMethod.FINGERPRINT);
            getViewState().setLoading(false);
        } else if (!fingerprintHardware.isHardwareAvailable()) {
            getViewState().showFailure();
        } else {
            getViewState().showFingerprintPrompt();
        }
    }

    @Override
    protected Class<AppLockSetupRouter> getRouterClass() {
        return AppLockSetupRouter.class;
    }

    @Override
    protected void injectDependencies() {
        getAppComponent().injectSetupRegistrationFingerprintFragmentPresenter(this);
    }


    @Override
    public void onEnable() {
        // Sets the lock method and then checks the switch through setLoading(true).
        appLockRepository.setLockMethod(AppLockMethod.FINGERPRINT);
        getViewState().setLoading(true);
    }

    @Override
    public void onDisable() {

    }
}
