package app.di2;

import com.google.gson.e_2;
import inject.runtime.c_2;
import rj.a_2;

/**
 * Binds e_2 to NetworkModule.provideGson. The source is app.network.NetworkModule, a different
 * type from this package's NetworkModule.
 */
public final class ProvideGsonFactory implements c_2<e_2> {
  private final NetworkModule module;

  private final a_2<app.network.NetworkModule> sourceProvider;

  public ProvideGsonFactory(NetworkModule module,
      a_2<app.network.NetworkModule> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ProvideGsonFactory create(NetworkModule module,
      a_2<app.network.NetworkModule> sourceProvider) {
    return new ProvideGsonFactory(module, sourceProvider);
  }

  public static e_2 provideGson(NetworkModule instance,
      app.network.NetworkModule source) {
    // The call is fully qualified because the simple name e_2 here refers to the imported Gson
    // type.
    return fi.e_2.d(instance.provideGson(source));
  }

  @Override
  public e_2 get() {
    return provideGson(module, sourceProvider.get());
  }
}
