/*
 * Produces a ServerLogApi by passing a Gson instance and a NetworkModule to
 * AnalyticsModule.provideServerApiInterface. get resolves both providers eagerly and forwards them
 * to the static provide method, which returns the module's result through
 * Preconditions.checkProvided. Unlike the interactor factories, it involves no AppAnalytics client
 * or Storage.
 */
package app.di.analytics;

import com.google.gson.Gson;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import app.logging.ServerLogApi;
import app.network.NetworkModule;
import javax.inject.Provider;

public final class ConfigRepositoryFactory implements ScopedProvider<ServerLogApi> {
  private final AnalyticsModule module;
  
  private final Provider<Gson> gsonProvider;
  
  /**
   * Typed NetworkModule; it reaches the module as the second argument, after the Gson instance.
   */
  private final Provider<NetworkModule> configStoreProvider;
  
  public ConfigRepositoryFactory(AnalyticsModule module, Provider<Gson> gsonProvider,
      Provider<NetworkModule> configStoreProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.configStoreProvider = configStoreProvider;
  }
  
  public static ConfigRepositoryFactory create(AnalyticsModule module,
      Provider<Gson> gsonProvider, Provider<NetworkModule> configStoreProvider) {
    return new ConfigRepositoryFactory(module, gsonProvider, configStoreProvider);
  }
  
  public static ServerLogApi provideConfigRepository(AnalyticsModule module, Gson gson,
      NetworkModule configStore) {
    return Preconditions.checkProvided(module.provideServerApiInterface(gson, configStore));
  }
  
  @Override
  public ServerLogApi get() {
    return provideConfigRepository(module, gsonProvider.get(), configStoreProvider.get());
  }
}
