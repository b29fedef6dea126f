/*
 * Serves the session binding of DaggerAppComponent from the app-lock module; get asks the module
 * on every call, so reuse of one value comes from the component's DoubleCheck wrapper.
 */
package app.injection3;

import analytics.AnalyticsScreenInteractor2;
import app.lock.AppLockDependencies;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

/**
 * Provides the screen open/close analytics of the app-lock module on every get; DaggerAppComponent caches it.
 */
public final class SessionFactory implements ScopedProvider<AnalyticsScreenInteractor2> {
    public final AppLockDependencies module;

    public SessionFactory(AppLockDependencies appLockDependencies) {
        this.module = appLockDependencies;
    }

    public static SessionFactory create(AppLockDependencies appLockDependencies) {
        return new SessionFactory(appLockDependencies);
    }

    @Override
    public AnalyticsScreenInteractor2 get() {
        // The module's getter is getAnalyticsScreenOpenClose; a null result fails in
        // checkProvided.
        return Preconditions.checkProvided(module.getAnalyticsScreenOpenClose());
    }
}
