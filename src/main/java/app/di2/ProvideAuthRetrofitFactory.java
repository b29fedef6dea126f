package app.di2;

import inject.runtime.c_2;
import inject.runtime.e_2;
import retrofit2.Retrofit;
import rj.a_2;

/**
 * This is the second Retrofit binding, from provideRetrofitSecondary. It has the same type as
 * ProvideRetrofitFactory's result, so consumers pick it by binding, not by type.
 */
public final class ProvideAuthRetrofitFactory implements c_2<Retrofit> {
  private final NetworkModule module;

  private final a_2<app.network.NetworkModule> sourceProvider;

  public ProvideAuthRetrofitFactory(NetworkModule module,
      a_2<app.network.NetworkModule> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ProvideAuthRetrofitFactory create(NetworkModule module,
      a_2<app.network.NetworkModule> sourceProvider) {
    return new ProvideAuthRetrofitFactory(module, sourceProvider);
  }

  public static Retrofit provideAuthRetrofit(NetworkModule instance,
      app.network.NetworkModule source) {
    return e_2.d(instance.provideRetrofitSecondary(source));
  }

  @Override
  public Retrofit get() {
    return provideAuthRetrofit(module, sourceProvider.get());
  }
}
