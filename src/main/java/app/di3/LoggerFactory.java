/*
 * Supplies the Logger returned by the module's getLogger after Preconditions.checkProvided; it
 * takes no dependencies and keeps no instance, so every get() call reaches the module again.
 */
package app.di3;

import com.galroro.sdk.entity.logger.Logger;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class LoggerFactory implements ScopedProvider<Logger> {
  public final AppModule module;

  public LoggerFactory(AppModule module) {
    this.module = module;
  }

  public static LoggerFactory create(AppModule module) {
    return new LoggerFactory(module);
  }

  public static Logger provide(AppModule instance) {
    return Preconditions.checkProvided(instance.getLogger());
  }

  @Override public Logger get() {
    return provide(module);
  }
}
