/*
 * Supplies the GsonAdditionalParameters that AppModule.createGsonParameters returns; it needs no
 * dependencies, and get() calls the module through the static provideHttpConfig on every request.
 */
package app.di2;

import app.serialization.GsonAdditionalParameters;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class HttpConfigFactory implements ScopedProvider<GsonAdditionalParameters> {
  private final AppModule module;

  public HttpConfigFactory(AppModule module) {
    this.module = module;
  }

  public static HttpConfigFactory create(AppModule module) {
    return new HttpConfigFactory(module);
  }

  public static GsonAdditionalParameters provideHttpConfig(AppModule instance) {
    return Preconditions.checkProvided(instance.createGsonParameters());
  }

  @Override
  public GsonAdditionalParameters get() {
    return provideHttpConfig(module);
  }
}
