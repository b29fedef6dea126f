/*
 * Supplies an EncryptedDocumentCaptureDbHelper built by the module's provideDbHelper from an
 * Application and a Logger. get() resolves the application provider, then the logger provider, and
 * passes both to the static provide, which passes the module's result through
 * Preconditions.checkProvided.
 */
package app.di3;

import app.mirelia.db.EncryptedDocumentCaptureDbHelper;

import android.app.Application;

import com.galroro.sdk.entity.logger.Logger;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class SourceFactory implements ScopedProvider<EncryptedDocumentCaptureDbHelper> {
  public final AppModule module;
  public final Provider<Application> application;
  public final Provider<Logger> logger;

  public SourceFactory(AppModule module, Provider<Application> application,
      Provider<Logger> logger) {
    this.module = module;
    this.application = application;
    this.logger = logger;
  }

  public static SourceFactory create(AppModule module, Provider<Application> application,
      Provider<Logger> logger) {
    return new SourceFactory(module, application, logger);
  }

  public static EncryptedDocumentCaptureDbHelper provide(AppModule instance, Application application,
      Logger logger) {
    return Preconditions.checkProvided(instance.provideDbHelper(application, logger));
  }

  @Override public EncryptedDocumentCaptureDbHelper get() {
    // No helper is kept in this class; each call resolves both providers and runs provideDbHelper
    // again.
    return provide(module, application.get(), logger.get());
  }
}
