/*
 * Returns the Retrofit built by NetworkModule.provideRetrofit from an app.network.NetworkModule
 * resolved at get(). Of the three Retrofit factories in this package, this one maps to the
 * unsuffixed module method. The others use provideRetrofitSecondary and provideRetrofitTertiary.
 */
package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<app.network.NetworkModule> sourceProvider;

  public ProvideRetrofitFactory(NetworkModule module,
      Provider<app.network.NetworkModule> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ProvideRetrofitFactory create(NetworkModule module,
      Provider<app.network.NetworkModule> sourceProvider) {
    return new ProvideRetrofitFactory(module, sourceProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance,
      app.network.NetworkModule source) {
    return Preconditions.checkProvided(instance.provideRetrofit(source));
  }

  @Override
  public Retrofit get() {
    // Nothing is cached, so every call rebuilds through the module.
    return provideRetrofit(module, sourceProvider.get());
  }
}
