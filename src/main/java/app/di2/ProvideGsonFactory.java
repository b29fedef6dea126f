/*
 * get() resolves the source and passes it, with the stored module, to the static provideGson. That
 * method returns the module's Gson after it passes inject.runtime.Preconditions.checkProvided.
 */
package app.di2;

import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Binds Gson to NetworkModule.provideGson. The source is app.network.NetworkModule, a different
 * type from this package's NetworkModule.
 */
public final class ProvideGsonFactory implements Factory<Gson> {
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

  public static Gson provideGson(NetworkModule instance,
      app.network.NetworkModule source) {
    // Preconditions is written fully qualified because this file, unlike its neighbours, does not
    // import it.
    return inject.runtime.Preconditions.checkProvided(instance.provideGson(source));
  }

  @Override
  public Gson get() {
    // No Gson is kept, so every call goes back through the module.
    return provideGson(module, sourceProvider.get());
  }
}
