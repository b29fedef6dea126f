/*
 * Builds a Storage, the type most analytics factories here take as input, by calling
 * AnalyticsModule.provideAnalyticsRepository with a Gson and a deferred EncryptedStorage. get
 * resolves Gson at once but wraps the EncryptedStorage provider with DoubleCheck.lazyOf. Encrypted
 * storage is therefore only obtained when the module invokes the apiClient::get reference.
 */
package app.di.analytics;

import com.google.gson.Gson;
import app.encryptedstorage.EncryptedStorage;
import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import dagger.Lazy;
import javax.inject.Provider;
import app.storage.Storage;

public final class UserRepositoryFactory implements ScopedProvider<Storage> {
  private final AnalyticsModule module;
  
  private final Provider<Gson> gsonProvider;
  
  private final Provider<EncryptedStorage> apiClientProvider;
  
  public UserRepositoryFactory(AnalyticsModule module, Provider<Gson> gsonProvider,
      Provider<EncryptedStorage> apiClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.apiClientProvider = apiClientProvider;
  }
  
  public static UserRepositoryFactory create(AnalyticsModule module,
      Provider<Gson> gsonProvider, Provider<EncryptedStorage> apiClientProvider) {
    return new UserRepositoryFactory(module, gsonProvider, apiClientProvider);
  }
  
  public static Storage provideUserRepository(AnalyticsModule module, Gson gson,
      Lazy<EncryptedStorage> apiClient) {
    // The module gets a method reference, not an EncryptedStorage, so construction alone does not
    // read encrypted storage.
    return Preconditions.checkProvided(module.provideAnalyticsRepository(gson, apiClient::get));
  }
  
  @Override
  public Storage get() {
    return provideUserRepository(module, gsonProvider.get(), DoubleCheck.lazyOf(apiClientProvider));
  }
}
