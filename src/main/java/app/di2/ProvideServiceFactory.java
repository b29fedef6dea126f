package app.di2;

import android.app.Application;

import app.mirelia.db.EncryptedDocumentCaptureDbHelper;
import app.encryptedstorage.EncryptedStorage;
import com.galroro.sdk.entity.logger.Logger;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * Yields EncryptedDocumentCaptureDbHelper through AppModule3.provideSyncClient. The method name
 * differs from the produced type, so search for provideSyncClient when tracing it.
 */
public final class ProvideServiceFactory implements
    c_2<EncryptedDocumentCaptureDbHelper> {
  private final AppModule3 module;

  private final a_2<Application> applicationProvider;

  private final a_2<Logger> loggerProvider;

  private final a_2<EncryptedStorage> settingsProvider;

  public ProvideServiceFactory(AppModule3 module,
      a_2<Application> applicationProvider, a_2<Logger> loggerProvider,
      a_2<EncryptedStorage> settingsProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.loggerProvider = loggerProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideServiceFactory create(AppModule3 module,
      a_2<Application> applicationProvider, a_2<Logger> loggerProvider,
      a_2<EncryptedStorage> settingsProvider) {
    return new ProvideServiceFactory(module, applicationProvider, loggerProvider, settingsProvider);
  }

  public static EncryptedDocumentCaptureDbHelper provideService(AppModule3 instance,
      Application application, Logger logger, EncryptedStorage settings) {
    return e_2.d(instance.provideSyncClient(application, logger, settings));
  }

  @Override
  public EncryptedDocumentCaptureDbHelper get() {
    // All three providers are resolved on every get(), in the module's argument order. This
    // factory keeps no result, so repeated calls run provideSyncClient again.
    return provideService(module, applicationProvider.get(), loggerProvider.get(), settingsProvider.get());
  }
}
