/*
 * Exposes AppModule3's BuildInfo as a ScopedProvider; get() takes no dependencies and calls the
 * module through the static provideBuildInfo on every request, so whether the same object comes
 * back is up to the module.
 */
package app.di2;

import com.galroro.sdk.entity.buildinfo.BuildInfo;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class BuildInfoFactory implements ScopedProvider<BuildInfo> {
  private final AppModule3 module;

  public BuildInfoFactory(AppModule3 module) {
    this.module = module;
  }

  public static BuildInfoFactory create(AppModule3 module) {
    return new BuildInfoFactory(module);
  }

  public static BuildInfo provideBuildInfo(AppModule3 instance) {
    return Preconditions.checkProvided(instance.provideBuildInfo());
  }

  @Override
  public BuildInfo get() {
    return provideBuildInfo(module);
  }
}
