/*
 * Produces a WalletGroupTypeStore through AppModule3.provideUserStore from a Context, a Logger and
 * an EncryptedStorage, all resolved at get() time. It takes the same three input types as
 * ProvideMessagingFactory, but it calls a different module method and returns a different type.
 * The static provideSyncStore carries the call for callers that already hold the values.
 */
package app.di2;

import android.content.Context;

import app.encryptedstorage.EncryptedStorage;
import app.core.support.WalletGroupTypeStore;
import com.galroro.sdk.entity.logger.Logger;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ProvideSyncStoreFactory implements Factory<WalletGroupTypeStore> {
  private final AppModule3 module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * EncryptedStorage here is the type ProvideStorageFactory returns, and it is resolved on each
   * get().
   */
  private final Provider<EncryptedStorage> settingsProvider;

  public ProvideSyncStoreFactory(AppModule3 module, Provider<Context> contextProvider,
      Provider<Logger> loggerProvider, Provider<EncryptedStorage> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideSyncStoreFactory create(AppModule3 module,
      Provider<Context> contextProvider, Provider<Logger> loggerProvider,
      Provider<EncryptedStorage> settingsProvider) {
    return new ProvideSyncStoreFactory(module, contextProvider, loggerProvider, settingsProvider);
  }

  public static WalletGroupTypeStore provideSyncStore(AppModule3 instance,
      Context context, Logger logger, EncryptedStorage settings) {
    return Preconditions.checkProvided(instance.provideUserStore(context, logger, settings));
  }

  @Override
  public WalletGroupTypeStore get() {
    // Providers are asked left to right. One that throws leaves the later ones unresolved, and no
    // store is built.
    return provideSyncStore(module, contextProvider.get(), loggerProvider.get(), settingsProvider.get());
  }
}
