/*
 * Each get() resolves the source provider and hands it, together with the stored module, to the
 * static provideConfig, which returns what the module built after checkProvided. No client is
 * cached in the factory, so every get() reaches the module again.
 */
package app.di2;

import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

/**
 * Returns OkHttpClient from NetworkModule.provideHttpClient. The source is
 * app.network.NetworkModule, not this package's NetworkModule.
 */
public final class ProvideConfigFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<app.network.NetworkModule> sourceProvider;

  public ProvideConfigFactory(NetworkModule module,
      Provider<app.network.NetworkModule> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ProvideConfigFactory create(NetworkModule module,
      Provider<app.network.NetworkModule> sourceProvider) {
    return new ProvideConfigFactory(module, sourceProvider);
  }

  public static OkHttpClient provideConfig(NetworkModule instance,
      app.network.NetworkModule source) {
    // Can be called without a factory instance when the caller already holds both modules.
    return Preconditions.checkProvided(instance.provideHttpClient(source));
  }

  @Override
  public OkHttpClient get() {
    return provideConfig(module, sourceProvider.get());
  }
}
