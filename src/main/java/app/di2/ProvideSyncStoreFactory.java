package app.di2;

import android.content.Context;

import app.encryptedstorage.EncryptedStorage;
import app.core.support.WalletGroupTypeStore;
import com.galroro.sdk.entity.logger.Logger;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * Builds WalletGroupTypeStore via AppModule3.provideUserStore. Its inputs match
 * ProvideMessagingFactory's in type and order.
 */
public final class ProvideSyncStoreFactory implements c_2<WalletGroupTypeStore> {
  private final AppModule3 module;

  private final a_2<Context> contextProvider;

  private final a_2<Logger> loggerProvider;

  private final a_2<EncryptedStorage> settingsProvider;

  public ProvideSyncStoreFactory(AppModule3 module, a_2<Context> contextProvider,
      a_2<Logger> loggerProvider, a_2<EncryptedStorage> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideSyncStoreFactory create(AppModule3 module,
      a_2<Context> contextProvider, a_2<Logger> loggerProvider,
      a_2<EncryptedStorage> settingsProvider) {
    return new ProvideSyncStoreFactory(module, contextProvider, loggerProvider, settingsProvider);
  }

  public static WalletGroupTypeStore provideSyncStore(AppModule3 instance,
      Context context, Logger logger, EncryptedStorage settings) {
    return e_2.d(instance.provideUserStore(context, logger, settings));
  }

  @Override
  public WalletGroupTypeStore get() {
    // All three providers are resolved on each get(), before the module call. Nothing is held in
    // this factory between calls.
    return provideSyncStore(module, contextProvider.get(), loggerProvider.get(), settingsProvider.get());
  }
}
