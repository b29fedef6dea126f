/*
 * Static setters, one per presenter dependency, each write the given instance straight into the
 * matching field of ChooseAppLockFragmentPresenter. Because of these direct writes, those fields
 * must stay visible to the package and cannot be private.
 */
package com.peldavo.app.ui.settings;

import com.peldavo.app.data.AppLockStore;
import com.peldavo.app.data.AuthManager;

import fingerprint.DialogRouter;
import app.core.support.PreferencesStore;
import app.status.AppStatusManager2;
import app.di.providers.TogglePresenter;

public final class ChooseAppLockFragmentPresenter_MembersInjector {

    public static void setSecurityChecker(ChooseAppLockFragmentPresenter chooseAppLockFragmentPresenter, AppStatusManager2 appStatusManager2) {
        chooseAppLockFragmentPresenter.securityChecker = appStatusManager2;
    }

    /**
     * appLockLoader is subscribed to in onFirstViewAttach, so it must be set before the first view
     * attaches.
     */
    public static void setAppLockLoader(ChooseAppLockFragmentPresenter chooseAppLockFragmentPresenter, TogglePresenter togglePresenter) {
        chooseAppLockFragmentPresenter.appLockLoader = togglePresenter;
    }

    /**
     * appLockSettings is the store the presenter reads for every PIN check and every method-list
     * refresh.
     */
    public static void setAppLockSettings(ChooseAppLockFragmentPresenter chooseAppLockFragmentPresenter, AppLockStore appLockStore) {
        chooseAppLockFragmentPresenter.appLockSettings = appLockStore;
    }

    public static void setAppLockRepository(ChooseAppLockFragmentPresenter chooseAppLockFragmentPresenter, AuthManager authManager) {
        chooseAppLockFragmentPresenter.appLockRepository = authManager;
    }

    /**
     * The presenter calls isSupported and isEnrolled on this instance for its biometric decisions.
     */
    public static void setFingerprintManager(ChooseAppLockFragmentPresenter chooseAppLockFragmentPresenter, DialogRouter dialogRouter) {
        chooseAppLockFragmentPresenter.fingerprintManager = dialogRouter;
    }

    public static void setAppLockHelper(ChooseAppLockFragmentPresenter chooseAppLockFragmentPresenter, PreferencesStore preferencesStore) {
        chooseAppLockFragmentPresenter.appLockHelper = preferencesStore;
    }
}
