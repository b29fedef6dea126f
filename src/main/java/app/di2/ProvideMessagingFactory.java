/*
 * Builds a PreferencesStore through AppModule3.provideUserRepository from a Context, a Logger and
 * an EncryptedStorage. All three are resolved at get() in that order, which matches the parameter
 * order of both provideMessaging and the module call. The static method holds the call so that
 * callers can use it with values they already have.
 */
package app.di2;

import android.content.Context;

import app.core.support.PreferencesStore;
import app.encryptedstorage.EncryptedStorage;
import com.galroro.sdk.entity.logger.Logger;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ProvideMessagingFactory implements Factory<PreferencesStore> {
  private final AppModule3 module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * EncryptedStorage is the type ProvideStorageFactory yields. Here it is a plain dependency,
   * resolved on every get().
   */
  private final Provider<EncryptedStorage> settingsProvider;

  public ProvideMessagingFactory(AppModule3 module, Provider<Context> contextProvider,
      Provider<Logger> loggerProvider, Provider<EncryptedStorage> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideMessagingFactory create(AppModule3 module, Provider<Context> contextProvider,
      Provider<Logger> loggerProvider, Provider<EncryptedStorage> settingsProvider) {
    return new ProvideMessagingFactory(module, contextProvider, loggerProvider, settingsProvider);
  }

  public static PreferencesStore provideMessaging(AppModule3 instance,
      Context context, Logger logger, EncryptedStorage settings) {
    return Preconditions.checkProvided(instance.provideUserRepository(context, logger, settings));
  }

  @Override
  public PreferencesStore get() {
    // Resolution runs context, then logger, then settings. If a provider throws, the later ones
    // are never asked and no store is built.
    return provideMessaging(module, contextProvider.get(), loggerProvider.get(), settingsProvider.get());
  }
}
