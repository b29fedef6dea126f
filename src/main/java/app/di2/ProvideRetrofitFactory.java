package app.di2;

import inject.runtime.c_2;
import inject.runtime.e_2;
import retrofit2.Retrofit;
import rj.a_2;

/**
 * This is the main Retrofit, from provideRetrofit. ProvideAuthRetrofitFactory and
 * ProvideCdnRetrofitFactory also return Retrofit, so the factory chosen, not the type, decides
 * which instance a consumer gets.
 */
public final class ProvideRetrofitFactory implements c_2<Retrofit> {
  private final NetworkModule module;

  private final a_2<app.network.NetworkModule> sourceProvider;

  public ProvideRetrofitFactory(NetworkModule module,
      a_2<app.network.NetworkModule> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ProvideRetrofitFactory create(NetworkModule module,
      a_2<app.network.NetworkModule> sourceProvider) {
    return new ProvideRetrofitFactory(module, sourceProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance,
      app.network.NetworkModule source) {
    return e_2.d(instance.provideRetrofit(source));
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, sourceProvider.get());
  }
}
