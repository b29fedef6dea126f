package app.di2;

import com.google.gson.e_2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Binds e_2 to NetworkModule.provideGson. The source is app.network.NetworkModule, a different
 * type from this package's NetworkModule.
 */
public final class ProvideGsonFactory implements Factory<e_2> {
  private final NetworkModule module;

  private final Provider<app.network.NetworkModule> sourceProvider;

  public ProvideGsonFactory(NetworkModule module,
      Provider<app.network.NetworkModule> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ProvideGsonFactory create(NetworkModule module,
      Provider<app.network.NetworkModule> sourceProvider) {
    return new ProvideGsonFactory(module, sourceProvider);
  }

  public static e_2 provideGson(NetworkModule instance,
      app.network.NetworkModule source) {
    // The call is fully qualified because the simple name e_2 here refers to the imported Gson
    // type.
    return inject.runtime.Preconditions.checkProvided(instance.provideGson(source));
  }

  @Override
  public e_2 get() {
    return provideGson(module, sourceProvider.get());
  }
}
