package com.peldavo.app.ui.applock;

import app.bridge.AppLockStatus;
import com.peldavo.app.data.AppLockStore;
import javax.inject.Provider;
import dagger.Lazy;
import inject.runtime.DoubleCheck;
import inject.runtime.ScopedProvider;

/**
 * Each get() builds a new AppLockActivityCallbacks instance.
 */
public final class AppLockPresenterFactory implements ScopedProvider<AppLockActivityCallbacks> {
    private final Provider<AppLockStore> settingsProvider;
    private final Provider<AppLockStatus> featureFlagsProvider;

    public AppLockPresenterFactory(Provider<AppLockStore> settingsProvider,
                                   Provider<AppLockStatus> featureFlagsProvider) {
        this.settingsProvider = settingsProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    @Override
    public AppLockActivityCallbacks get() {
        // Both providers are wrapped as lazies, so the store and status are resolved only when the
        // callbacks first ask for them.
        return newInstance(DoubleCheck.lazyOf(settingsProvider), DoubleCheck.lazyOf(featureFlagsProvider));
    }

    public static AppLockPresenterFactory create(Provider<AppLockStore> settingsProvider,
                                                 Provider<AppLockStatus> featureFlagsProvider) {
        return new AppLockPresenterFactory(settingsProvider, featureFlagsProvider);
    }

    public static AppLockActivityCallbacks newInstance(Lazy<AppLockStore> appLockSettings, Lazy<AppLockStatus> appLockFeatureFlags) {
        return new AppLockActivityCallbacks(appLockSettings, appLockFeatureFlags);
    }
}
