/*
 * Drives the app-lock method settings screen. It reads lock configuration from the injected store
 * and pushes the allowed methods, the auto-lock timeout text and biometric availability to the
 * view. It routes to PIN setup, home or back depending on whether a PIN exists. On first view
 * attach it subscribes to the toggle source with itself as the listener, so onEnable can switch
 * the lock method to fingerprint. Session checks run as an Rx chain whose progress, completion and
 * error callbacks all report back through the view state.
 */
package com.peldavo.app.ui.settings;

import android.annotation.SuppressLint;

import com.peldavo.app.data.AppLockManagerImpl;
import com.peldavo.app.data.AppLockStore;
import com.peldavo.app.data.AuthManager;
import com.peldavo.app.ui.BaseAppRoutablePresenter;
import com.peldavo.app.ui.applock.AppLockMethod;

import fingerprint.DialogRouter;
import io.reactivex.disposables.Disposable;
import moxy.InjectViewState;
import app.core.support.PreferencesStore;
import schedulers.SchedulerProvider;
import app.status.AppStatusManager2;
import app.di.providers.ToggleListener;
import app.di.providers.TogglePresenter;

@InjectViewState
public class ChooseAppLockFragmentPresenter extends BaseAppRoutablePresenter<AppLockSettingsView, SettingsRouterView> implements ToggleListener {

    AppLockStore appLockSettings;
    AuthManager appLockRepository;
    DialogRouter fingerprintManager;
    PreferencesStore appLockHelper;
    AppStatusManager2 securityChecker;
    TogglePresenter appLockLoader;
    
    /**
     * Returns whether a PIN is set and also refreshes the method list and timeout text. onAttach
     * ignores the return value, so only the view updates matter there.
     */
    private boolean refreshLockState() {
        boolean isPinSet = appLockSettings.isPinSet();
        getViewState().showAllowedMethods(appLockSettings.getSupportedMethods());
        getViewState().showMessage(AppLockManagerImpl.formatAutoLockTime(this.appLockSettings.getLockTimeout()));
        return isPinSet;
    }

    /**
     * Called from doOnSubscribe in loadLockState, so progress shows as soon as the session check
     * is subscribed.
     */
    private void onLockStateLoaded(Disposable disposable) throws Exception {
        getViewState().showProgressIndicator();
    }

    /**
     * Called from doFinally, so the indicator hides after both completion and error.
     */
    private void onLockStateLoadComplete() throws Exception {
        getViewState().hideProgressIndicator();
    }

    private void onLockStateError(Throwable t) throws Exception {
        getViewState().showException(t);
    }

    /**
     * The branch order sets priority: a deactivated app shows success even when offline, and
     * onPinSaved is reached only when the app is active and connected.
     */
    void updateLockMethodView() {
        if (securityChecker.isDeactivated()) {
            getViewState().showSuccess();
        } else if (!securityChecker.isConnected()) {
            getViewState().showAlertOnActionAppIsInOffline();
        } else {
            getViewState().onPinSaved();
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        refreshLockState();
    }

    @Override
    protected Class<SettingsRouterView> getRouterClass() {
        return SettingsRouterView.class;
    }
    
    @Override
    protected void inject() {
        getComponent().injectChooseAppLockFragmentPresenter(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        if (securityChecker.isDeactivated()) {
            getViewState().showError();
        }
        boolean biometricAuthEnabled = fingerprintManager.isSupported();
        getViewState().setBiometricEnabled(biometricAuthEnabled);

        // This presenter is passed as the ToggleListener that receives onEnable and onDisable.
        addDisposable(appLockLoader.subscribe(this));
    }

    void openLockSettings() {
        getRouter().finishSettings();
    }

    void onLockMethodSelected() {
        getRouter().onRouteBack();
        if (!appLockSettings.isPinSet()) {
            getRouter().navigateHome();
        }
    }

    void loadLockState() {
        SettingsHelper.prepare();
        // observeOn puts completion, error and doFinally on the main thread before they touch the
        // view; successful completion is ignored through doNothing.
        addDisposable(appLockRepository.checkSession().observeOn(SchedulerProvider.mainThread()).doOnSubscribe(ChooseAppLockFragmentPresenter.this::onLockStateLoaded).doFinally(ChooseAppLockFragmentPresenter.this::onLockStateLoadComplete).subscribe(ChooseAppLockFragmentPresenter::doNothing, ChooseAppLockFragmentPresenter.this::onLockStateError));
    }

    void checkFingerprintHardware() {
        if (!appLockSettings.isPinSet()) {
            getRouter().navigateHome();
        } else {
            getRouter().openPinSettings();
        }
    }


    @SuppressLint("NewApi")
    void toggleFingerprintLock() {
        // An enabled fingerprint method becomes the default and the list refreshes. Otherwise an
        // unenrolled sensor finishes the flow and an enrolled one closes the screen. The PIN check
        // below runs after any of these outcomes.
        if (appLockSettings.isMethodEnabled(AppLockMethod.FINGERPRINT)) {
            appLockSettings.setDefaultMethod(AppLockMethod.FINGERPRINT);
            getViewState().showAllowedMethods(appLockSettings.getSupportedMethods());
        } else if (!fingerprintManager.isEnrolled()) {
            getViewState().finishFlow();
        } else {
            getViewState().closeScreen();
        }
        if (!appLockSettings.isPinSet()) {
            getRouter().navigateHome();
        }
    }

    @Override
    public void onEnable() {
        // Called by the toggle source when it is switched on; refreshing the list lets the view
        // show the new method.
        this.appLockSettings.setLockMethod(AppLockMethod.FINGERPRINT);
        getViewState().showAllowedMethods(appLockSettings.getSupportedMethods());
    }

    @Override
    public void onDisable() {
    }

    private static void doNothing() throws Exception {
    }

}
