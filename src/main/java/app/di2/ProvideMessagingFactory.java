package app.di2;

import android.content.Context;

import app.core.support.PreferencesStore;
import app.encryptedstorage.EncryptedStorage;
import com.galroro.sdk.entity.logger.Logger;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * Produces PreferencesStore via AppModule3.provideUserRepository from a Context, a Logger and
 * EncryptedStorage.
 */
public final class ProvideMessagingFactory implements c_2<PreferencesStore> {
  private final AppModule3 module;

  private final a_2<Context> contextProvider;

  private final a_2<Logger> loggerProvider;

  private final a_2<EncryptedStorage> settingsProvider;

  public ProvideMessagingFactory(AppModule3 module, a_2<Context> contextProvider,
      a_2<Logger> loggerProvider, a_2<EncryptedStorage> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideMessagingFactory create(AppModule3 module, a_2<Context> contextProvider,
      a_2<Logger> loggerProvider, a_2<EncryptedStorage> settingsProvider) {
    return new ProvideMessagingFactory(module, contextProvider, loggerProvider, settingsProvider);
  }

  public static PreferencesStore provideMessaging(AppModule3 instance,
      Context context, Logger logger, EncryptedStorage settings) {
    return e_2.d(instance.provideUserRepository(context, logger, settings));
  }

  @Override
  public PreferencesStore get() {
    // The providers are resolved in the module's parameter order on each get().
    // ProvideSyncStoreFactory takes the same three inputs in the same order.
    return provideMessaging(module, contextProvider.get(), loggerProvider.get(), settingsProvider.get());
  }
}
