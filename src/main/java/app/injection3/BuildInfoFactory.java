/*
 * Provider for BuildInfo. get() reads the module again on each call and rejects a null result
 * through checkProvided. Single-instance caching depends on the DoubleCheck wrapper applied in
 * DaggerAppComponent.
 */
package app.injection3;

import com.galroro.sdk.entity.buildinfo.BuildInfo;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class BuildInfoFactory implements ScopedProvider<BuildInfo> {
    public final AppDependencies module;

    public BuildInfoFactory(AppDependencies appDependencies) {
        this.module = appDependencies;
    }

    public static BuildInfoFactory create(AppDependencies appDependencies) {
        return new BuildInfoFactory(appDependencies);
    }

    /**
     * Throws NullPointerException with the provides-method message when getBuildInfo returns null.
     */
    public static BuildInfo provideBuildInfo(AppDependencies appDependencies) {
        return Preconditions.checkProvided(appDependencies.getBuildInfo());
    }

    @Override
    public final BuildInfo get() {
        return provideBuildInfo(this.module);
    }
}
