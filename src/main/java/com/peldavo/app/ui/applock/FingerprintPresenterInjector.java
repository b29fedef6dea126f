package com.peldavo.app.ui.applock;

import android.content.Context;

import app.status.AppStatusManager2;

import app.core.support.PreferencesStore;

import app.di.providers.ActionPresenter;

import app.di.providers.TogglePresenter;

import app.encryptedstorage.EncryptedStorage;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;


/**
 * Members injector for FingerprintAuthenticationDialogFragmentPresenter. Each method writes
 * exactly one field by direct assignment. The target field is the one named in the body, not the
 * one the method name suggests, and all of them must stay visible to this package.
 */
public final class FingerprintPresenterInjector {
    public static void injectPreferences(FingerprintAuthenticationDialogFragmentPresenter injectedFingerprintAuthenticationDialogFragmentPresenter, AppStatusManager2 appStatusManager2) {
        // Sets appStatusManager, not a preferences field.
        injectedFingerprintAuthenticationDialogFragmentPresenter.appStatusManager = appStatusManager2;
    }

    public static void injectContext(FingerprintAuthenticationDialogFragmentPresenter injectedFingerprintAuthenticationDialogFragmentPresenter, Context context) {
        injectedFingerprintAuthenticationDialogFragmentPresenter.context = context;
    }

    public static void injectSessionStore(FingerprintAuthenticationDialogFragmentPresenter injectedFingerprintAuthenticationDialogFragmentPresenter, PreferencesStore preferencesStore) {
        injectedFingerprintAuthenticationDialogFragmentPresenter.deprecatedPreferences = preferencesStore;
    }

    public static void injectNavigator(FingerprintAuthenticationDialogFragmentPresenter injectedFingerprintAuthenticationDialogFragmentPresenter, EncryptedStorage encryptedStorage) {
        // Stores the EncryptedStorage in encryptedStorage.
        injectedFingerprintAuthenticationDialogFragmentPresenter.encryptedStorage = encryptedStorage;
    }

    public static void injectLockSettings(FingerprintAuthenticationDialogFragmentPresenter injectedFingerprintAuthenticationDialogFragmentPresenter, ActionPresenter actionPresenter) {
        // ActionPresenter goes into fingerprintAuthenticationCheckManager.
        injectedFingerprintAuthenticationDialogFragmentPresenter.fingerprintAuthenticationCheckManager = actionPresenter;
    }

    public static void injectAccountManager(FingerprintAuthenticationDialogFragmentPresenter injectedFingerprintAuthenticationDialogFragmentPresenter, TogglePresenter togglePresenter) {
        // TogglePresenter goes into fingerprintAuthenticationSetupManager.
        injectedFingerprintAuthenticationDialogFragmentPresenter.fingerprintAuthenticationSetupManager = togglePresenter;
    }

    public static void injectDialogRouter(FingerprintAuthenticationDialogFragmentPresenter injectedFingerprintAuthenticationDialogFragmentPresenter, FingerprintManagerCompat dialogRouter) {
        // The FingerprintManagerCompat is stored in fingerprintManager.
        injectedFingerprintAuthenticationDialogFragmentPresenter.fingerprintManager = dialogRouter;
    }


}
