/*
 * Creates a NotificationUtils from AppModule3.provideNetworkMonitor, using a Context taken from
 * its provider at each get(). The constructor sets the module and that provider once, and they are
 * the factory's only state.
 */
package app.di2;

import android.content.Context;

import app.status.NotificationUtils;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ProvideNetworkMonitorFactory implements Factory<NotificationUtils> {
  private final AppModule3 module;

  private final Provider<Context> contextProvider;

  public ProvideNetworkMonitorFactory(AppModule3 module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideNetworkMonitorFactory create(AppModule3 module,
      Provider<Context> contextProvider) {
    return new ProvideNetworkMonitorFactory(module, contextProvider);
  }

  public static NotificationUtils provideNetworkMonitor(AppModule3 instance,
      Context context) {
    // Before reaching the caller, the module's result passes through checkProvided.
    return Preconditions.checkProvided(instance.provideNetworkMonitor(context));
  }

  @Override
  public NotificationUtils get() {
    return provideNetworkMonitor(module, contextProvider.get());
  }
}
