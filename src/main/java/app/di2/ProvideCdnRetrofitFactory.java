package app.di2;

import inject.runtime.c_2;
import inject.runtime.e_2;
import retrofit2.Retrofit;
import rj.a_2;

/**
 * This is the third Retrofit binding, from provideRetrofitTertiary. It shares both the Retrofit
 * type and the app.network.NetworkModule source with the other two Retrofit factories.
 */
public final class ProvideCdnRetrofitFactory implements c_2<Retrofit> {
  private final NetworkModule module;

  private final a_2<app.network.NetworkModule> sourceProvider;

  public ProvideCdnRetrofitFactory(NetworkModule module,
      a_2<app.network.NetworkModule> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ProvideCdnRetrofitFactory create(NetworkModule module,
      a_2<app.network.NetworkModule> sourceProvider) {
    return new ProvideCdnRetrofitFactory(module, sourceProvider);
  }

  public static Retrofit provideCdnRetrofit(NetworkModule instance,
      app.network.NetworkModule source) {
    return e_2.d(instance.provideRetrofitTertiary(source));
  }

  @Override
  public Retrofit get() {
    return provideCdnRetrofit(module, sourceProvider.get());
  }
}
