/*
 * Supplies a DocumentProcessingStarter2 built by the module's provideJobManager from an
 * Application and a Logger. get() resolves both providers and hands the values to the static
 * provide, which calls the module and passes the result through Preconditions.checkProvided before
 * returning it.
 */
package app.di3;

import app.documents.DocumentProcessingStarter2;

import android.app.Application;

import com.galroro.sdk.entity.logger.Logger;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class CacheFactory implements ScopedProvider<DocumentProcessingStarter2> {
  public final AppModule module;
  public final Provider<Application> application;
  public final Provider<Logger> logger;

  public CacheFactory(AppModule module, Provider<Application> application,
      Provider<Logger> logger) {
    this.module = module;
    this.application = application;
    this.logger = logger;
  }

  public static CacheFactory create(AppModule module, Provider<Application> application,
      Provider<Logger> logger) {
    return new CacheFactory(module, application, logger);
  }

  public static DocumentProcessingStarter2 provide(AppModule instance, Application application,
      Logger logger) {
    return Preconditions.checkProvided(instance.provideJobManager(application, logger));
  }

  @Override public DocumentProcessingStarter2 get() {
    // No instance is kept in this class, so every get() call resolves both providers again and
    // calls provideJobManager again.
    return provide(module, application.get(), logger.get());
  }
}
