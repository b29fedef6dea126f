/*
 * Provider for VersionInfo, read from the module on every get() call. Null is rejected by
 * checkProvided, and DaggerAppComponent wraps the factory in DoubleCheck so the value is reused.
 */
package app.injection3;

import com.galroro.sdk.entity.version.VersionInfo;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class VersionInfoFactory implements ScopedProvider<VersionInfo> {
    public final AppDependencies module;

    public VersionInfoFactory(AppDependencies appDependencies) {
        this.module = appDependencies;
    }

    public static VersionInfoFactory create(AppDependencies appDependencies) {
        return new VersionInfoFactory(appDependencies);
    }

    /**
     * Throws NullPointerException when getVersionInfo returns null.
     */
    public static VersionInfo provideVersionInfo(AppDependencies appDependencies) {
        return Preconditions.checkProvided(appDependencies.getVersionInfo());
    }

    @Override
    public final VersionInfo get() {
        return provideVersionInfo(this.module);
    }
}
