/*
 * Supplies an RxBus as a ScopedProvider; get() forwards through the static provideScheduler to
 * AppModule3.provideDeviceInfo, with no dependencies of its own.
 */
package app.di2;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import gh.RxBus;

public final class SchedulerFactory implements ScopedProvider<RxBus> {
  private final AppModule3 module;

  public SchedulerFactory(AppModule3 module) {
    this.module = module;
  }

  public static SchedulerFactory create(AppModule3 module) {
    return new SchedulerFactory(module);
  }

  public static RxBus provideScheduler(AppModule3 instance) {
    return Preconditions.checkProvided(instance.provideDeviceInfo());
  }

  @Override
  public RxBus get() {
    return provideScheduler(module);
  }
}
