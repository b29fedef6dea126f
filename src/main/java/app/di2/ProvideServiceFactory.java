/*
 * Creates an EncryptedDocumentCaptureDbHelper through AppModule3.provideSyncClient from an
 * Application, a Logger and an EncryptedStorage. Each get() resolves the three providers left to
 * right and hands them, with the stored module, to the static provideService, whose result passes
 * checkProvided. No helper is stored, so every get() reaches the module again.
 */
package app.di2;

import android.app.Application;

import app.mirelia.db.EncryptedDocumentCaptureDbHelper;
import app.encryptedstorage.EncryptedStorage;
import com.galroro.sdk.entity.logger.Logger;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ProvideServiceFactory implements
    Factory<EncryptedDocumentCaptureDbHelper> {
  private final AppModule3 module;

  /**
   * Takes the Application rather than a plain Context, unlike the other AppModule3 factories here
   * that do take a Context.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<EncryptedStorage> settingsProvider;

  public ProvideServiceFactory(AppModule3 module,
      Provider<Application> applicationProvider, Provider<Logger> loggerProvider,
      Provider<EncryptedStorage> settingsProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.loggerProvider = loggerProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideServiceFactory create(AppModule3 module,
      Provider<Application> applicationProvider, Provider<Logger> loggerProvider,
      Provider<EncryptedStorage> settingsProvider) {
    return new ProvideServiceFactory(module, applicationProvider, loggerProvider, settingsProvider);
  }

  public static EncryptedDocumentCaptureDbHelper provideService(AppModule3 instance,
      Application application, Logger logger, EncryptedStorage settings) {
    return Preconditions.checkProvided(instance.provideSyncClient(application, logger, settings));
  }

  @Override
  public EncryptedDocumentCaptureDbHelper get() {
    // Arguments are evaluated left to right, so if the application or logger provider throws, the
    // later providers are not asked.
    return provideService(module, applicationProvider.get(), loggerProvider.get(), settingsProvider.get());
  }
}
