/*
 * Supplies a Retrofit by calling NetworkModule.provideRetrofitSecondary with an
 * app.network.NetworkModule resolved at get() time. Two other factories here also return Retrofit,
 * through provideRetrofit and provideRetrofitTertiary, so each factory is tied to exactly one of
 * those module methods.
 */
package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class ProvideAuthRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * Its type is app.network.NetworkModule, distinct from the module field's NetworkModule.
   */
  private final Provider<app.network.NetworkModule> sourceProvider;

  public ProvideAuthRetrofitFactory(NetworkModule module,
      Provider<app.network.NetworkModule> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ProvideAuthRetrofitFactory create(NetworkModule module,
      Provider<app.network.NetworkModule> sourceProvider) {
    return new ProvideAuthRetrofitFactory(module, sourceProvider);
  }

  public static Retrofit provideAuthRetrofit(NetworkModule instance,
      app.network.NetworkModule source) {
    return Preconditions.checkProvided(instance.provideRetrofitSecondary(source));
  }

  @Override
  public Retrofit get() {
    return provideAuthRetrofit(module, sourceProvider.get());
  }
}
