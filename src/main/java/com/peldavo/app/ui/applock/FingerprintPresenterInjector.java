/*
 * Lets a dependency-injection caller fill a FingerprintAuthenticationDialogFragmentPresenter from
 * outside by calling static setters, each taking the presenter plus one dependency. The setters do
 * not depend on each other, so they may run in any order, and calling one twice keeps the second
 * value. Nothing is checked, so a null dependency is stored as null.
 */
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
 * exactly one field by direct assignment, and all of them must stay visible to this package.
 */
public final class FingerprintPresenterInjector {
    /**
     * The presenter's appStatusManager field takes an AppStatusManager2; until this runs, the
     * field keeps whatever value it held before.
     */
    public static void injectAppStatusManager(FingerprintAuthenticationDialogFragmentPresenter injectedFingerprintAuthenticationDialogFragmentPresenter, AppStatusManager2 appStatusManager2) {
        injectedFingerprintAuthenticationDialogFragmentPresenter.appStatusManager = appStatusManager2;
    }

    /**
     * The Context is stored exactly as given, so the presenter holds on to whichever Context the
     * caller passes.
     */
    public static void injectContext(FingerprintAuthenticationDialogFragmentPresenter injectedFingerprintAuthenticationDialogFragmentPresenter, Context context) {
        injectedFingerprintAuthenticationDialogFragmentPresenter.context = context;
    }

    public static void injectDeprecatedPreferences(FingerprintAuthenticationDialogFragmentPresenter injectedFingerprintAuthenticationDialogFragmentPresenter, PreferencesStore preferencesStore) {
        injectedFingerprintAuthenticationDialogFragmentPresenter.deprecatedPreferences = preferencesStore;
    }

    public static void injectEncryptedStorage(FingerprintAuthenticationDialogFragmentPresenter injectedFingerprintAuthenticationDialogFragmentPresenter, EncryptedStorage encryptedStorage) {
        injectedFingerprintAuthenticationDialogFragmentPresenter.encryptedStorage = encryptedStorage;
    }

    /**
     * The field fingerprintAuthenticationCheckManager receives an ActionPresenter, and the next
     * setter puts a TogglePresenter into fingerprintAuthenticationSetupManager; wire them by
     * parameter type, since the field names do not match the types.
     */
    public static void injectFingerprintAuthenticationCheckManager(FingerprintAuthenticationDialogFragmentPresenter injectedFingerprintAuthenticationDialogFragmentPresenter, ActionPresenter actionPresenter) {
        injectedFingerprintAuthenticationDialogFragmentPresenter.fingerprintAuthenticationCheckManager = actionPresenter;
    }

    public static void injectFingerprintAuthenticationSetupManager(FingerprintAuthenticationDialogFragmentPresenter injectedFingerprintAuthenticationDialogFragmentPresenter, TogglePresenter togglePresenter) {
        injectedFingerprintAuthenticationDialogFragmentPresenter.fingerprintAuthenticationSetupManager = togglePresenter;
    }

    public static void injectFingerprintManager(FingerprintAuthenticationDialogFragmentPresenter injectedFingerprintAuthenticationDialogFragmentPresenter, FingerprintManagerCompat fingerprintManager) {
        // The FingerprintManagerCompat is stored in fingerprintManager.
        injectedFingerprintAuthenticationDialogFragmentPresenter.fingerprintManager = fingerprintManager;
    }


}
