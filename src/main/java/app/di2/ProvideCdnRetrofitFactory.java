/*
 * Supplies a Retrofit through NetworkModule.provideRetrofitTertiary, using an
 * app.network.NetworkModule pulled from its provider at each get(). It is one of three Retrofit
 * factories here, and each one calls a different module method.
 */
package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class ProvideCdnRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * The source is app.network.NetworkModule, not the type held in module.
   */
  private final Provider<app.network.NetworkModule> sourceProvider;

  public ProvideCdnRetrofitFactory(NetworkModule module,
      Provider<app.network.NetworkModule> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ProvideCdnRetrofitFactory create(NetworkModule module,
      Provider<app.network.NetworkModule> sourceProvider) {
    return new ProvideCdnRetrofitFactory(module, sourceProvider);
  }

  public static Retrofit provideCdnRetrofit(NetworkModule instance,
      app.network.NetworkModule source) {
    return Preconditions.checkProvided(instance.provideRetrofitTertiary(source));
  }

  @Override
  public Retrofit get() {
    return provideCdnRetrofit(module, sourceProvider.get());
  }
}
