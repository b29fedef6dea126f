/*
 * Wraps an AppLockDependencies module so DaggerAppComponent can request its state manager as a
 * ScopedProvider; create only calls the constructor.
 */
package app.injection3;

import app.lock.AppLockDependencies;
import applock.AppLockStateManager;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

/**
 * Provides the AppLockStateManager of the app-lock module on every get; DaggerAppComponent caches it.
 */
public final class ExtraFactory implements ScopedProvider<AppLockStateManager> {
    public final AppLockDependencies module;

    public ExtraFactory(AppLockDependencies appLockDependencies) {
        this.module = appLockDependencies;
    }

    public static ExtraFactory create(AppLockDependencies appLockDependencies) {
        return new ExtraFactory(appLockDependencies);
    }

    @Override
    public AppLockStateManager get() {
        // A null state manager from the module fails here in checkProvided instead of being
        // returned.
        return Preconditions.checkProvided(module.getAppLockStateManager());
    }
}
