/*
 * Supplies a ManateeScanner returned by the module's provideAnalyticsLogger, which takes a Logger.
 * get() resolves the logger provider and passes the value to the static provide, and the result is
 * checked with Preconditions.checkProvided before it is returned.
 */
package app.di3;

import com.galroro.sdk.entity.logger.Logger;

import barcode.ManateeScanner;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class StorageFactory implements ScopedProvider<ManateeScanner> {
  public final AppModule module;
  public final Provider<Logger> logger;

  public StorageFactory(AppModule module, Provider<Logger> logger) {
    this.module = module;
    this.logger = logger;
  }

  public static StorageFactory create(AppModule module, Provider<Logger> logger) {
    return new StorageFactory(module, logger);
  }

  public static ManateeScanner provide(AppModule instance, Logger logger) {
    return Preconditions.checkProvided(instance.provideAnalyticsLogger(logger));
  }

  @Override public ManateeScanner get() {
    return provide(module, logger.get());
  }
}
