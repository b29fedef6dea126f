/*
 * Provider for the Application object. get() calls the static provideApplication, which reads the
 * module and throws NullPointerException if the module returns null. It does not cache on its own;
 * caching comes from the DoubleCheck wrapper.
 */
package app.injection3;

import android.app.Application;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ApplicationFactory implements ScopedProvider<Application> {
    public final AppDependencies module;

    public ApplicationFactory(AppDependencies module) {
        this.module = module;
    }

    public static ApplicationFactory create(AppDependencies appDependencies) {
        return new ApplicationFactory(appDependencies);
    }

    /**
     * Static, so it can be called without a factory instance; it reads the module on every call.
     */
    public static Application provideApplication(AppDependencies appDependencies) {
        return Preconditions.checkProvided(appDependencies.getApplication());
    }

    @Override
    public final Application get() {
        return ApplicationFactory.provideApplication(this.module);
    }
}
