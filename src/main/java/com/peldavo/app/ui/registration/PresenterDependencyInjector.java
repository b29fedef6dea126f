/*
 * Writes each dependency straight into a package-private field of
 * SetupRegistrationFingerprintFragmentPresenter, with one static method per field, so it has to
 * stay in that package.
 */
package com.peldavo.app.ui.registration;

import com.peldavo.app.data.AppLockStore;

import fingerprint.DialogRouter;
import app.di.providers.TogglePresenter;

public final class PresenterDependencyInjector {

    public static void injectSubscriptions(SetupRegistrationFingerprintFragmentPresenter instance, TogglePresenter togglePresenter) {
        instance.subscriptions = togglePresenter;
    }

    public static void injectAppLockRepository(SetupRegistrationFingerprintFragmentPresenter instance, AppLockStore appLockStore) {
        instance.appLockRepository = appLockStore;
    }

    /**
     * The DialogRouter ends up as fingerprintHardware, which the presenter asks whether the
     * fingerprint hardware is present.
     */
    public static void injectFingerprintHardware(SetupRegistrationFingerprintFragmentPresenter instance, DialogRouter dialogRouter) {
        instance.fingerprintHardware = dialogRouter;
    }
}
