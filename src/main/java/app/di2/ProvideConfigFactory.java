package app.di2;

import app.websocket.WebSocketClient;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

/**
 * Returns WebSocketClient from NetworkModule.provideHttpClient. The source is
 * app.network.NetworkModule, not this package's NetworkModule.
 */
public final class ProvideConfigFactory implements Factory<WebSocketClient> {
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

  public static WebSocketClient provideConfig(NetworkModule instance,
      app.network.NetworkModule source) {
    return Preconditions.checkProvided(instance.provideHttpClient(source));
  }

  @Override
  public WebSocketClient get() {
    return provideConfig(module, sourceProvider.get());
  }
}
