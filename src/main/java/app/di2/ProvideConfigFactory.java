package app.di2;

import app.websocket.WebSocketClient;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * Returns WebSocketClient from NetworkModule.provideHttpClient. The source is
 * app.network.NetworkModule, not this package's NetworkModule.
 */
public final class ProvideConfigFactory implements c_2<WebSocketClient> {
  private final NetworkModule module;

  private final a_2<app.network.NetworkModule> sourceProvider;

  public ProvideConfigFactory(NetworkModule module,
      a_2<app.network.NetworkModule> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ProvideConfigFactory create(NetworkModule module,
      a_2<app.network.NetworkModule> sourceProvider) {
    return new ProvideConfigFactory(module, sourceProvider);
  }

  public static WebSocketClient provideConfig(NetworkModule instance,
      app.network.NetworkModule source) {
    return e_2.d(instance.provideHttpClient(source));
  }

  @Override
  public WebSocketClient get() {
    return provideConfig(module, sourceProvider.get());
  }
}
