/*
 * Supplies a DocumentFileStore built by the module's providePendingStorage from an Application and
 * a Logger. get() resolves the application provider before the logger provider and passes both to
 * the static provide, whose result goes through Preconditions.checkProvided.
 */
package app.di3;

import app.documents.DocumentFileStore;

import android.app.Application;

import com.galroro.sdk.entity.logger.Logger;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class ReaderFactory implements ScopedProvider<DocumentFileStore> {
  public final AppModule module;
  public final Provider<Application> application;
  public final Provider<Logger> logger;

  public ReaderFactory(AppModule module, Provider<Application> application,
      Provider<Logger> logger) {
    this.module = module;
    this.application = application;
    this.logger = logger;
  }

  public static ReaderFactory create(AppModule module, Provider<Application> application,
      Provider<Logger> logger) {
    return new ReaderFactory(module, application, logger);
  }

  /**
   * Usable without a factory instance when both arguments are already at hand; it calls the module
   * exactly once per call.
   */
  public static DocumentFileStore provide(AppModule instance, Application application,
      Logger logger) {
    return Preconditions.checkProvided(instance.providePendingStorage(application, logger));
  }

  @Override public DocumentFileStore get() {
    return provide(module, application.get(), logger.get());
  }
}
