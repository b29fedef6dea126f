/*
 * Creates AppLockActivityCallbacks for dagger from providers of the lock store and the lock
 * status. create only stores the two providers. Each get call wraps them in fresh caching
 * providers and hands them to newInstance, which passes its arguments straight to the constructor.
 */
package com.peldavo.app.ui.applock;

import app.bridge.AppLockStatus;
import com.peldavo.app.data.AppLockStore;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

public final class AppLockPresenterFactory implements Factory<AppLockActivityCallbacks> {
    /**
     * Kept unwrapped, so every get call builds its own cache and two callbacks objects never share
     * a resolved store or status.
     */
    private final Provider<AppLockStore> settingsProvider;
    private final Provider<AppLockStatus> featureFlagsProvider;

    public AppLockPresenterFactory(Provider<AppLockStore> settingsProvider,
                                   Provider<AppLockStatus> featureFlagsProvider) {
        this.settingsProvider = settingsProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    @Override
    public AppLockActivityCallbacks get() {
        // Both providers are wrapped as caching providers, so the store and status are resolved only
        // when the callbacks first ask for them.
        return newInstance(DoubleCheck.provider(settingsProvider), DoubleCheck.provider(featureFlagsProvider));
    }

    public static AppLockPresenterFactory create(Provider<AppLockStore> settingsProvider,
                                                 Provider<AppLockStatus> featureFlagsProvider) {
        return new AppLockPresenterFactory(settingsProvider, featureFlagsProvider);
    }

    /**
     * Adds no caching, so the callbacks get whatever behaviour the passed providers already have.
     */
    public static AppLockActivityCallbacks newInstance(Provider<AppLockStore> appLockSettings, Provider<AppLockStatus> appLockFeatureFlags) {
        return new AppLockActivityCallbacks(appLockSettings, appLockFeatureFlags);
    }
}
