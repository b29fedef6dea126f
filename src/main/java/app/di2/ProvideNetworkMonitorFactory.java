package app.di2;

import android.content.Context;

import app.status.NotificationUtils;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * Despite the factory and method names, the produced type is NotificationUtils.
 * AppModule3.provideNetworkMonitor builds it from a Context on every get().
 */
public final class ProvideNetworkMonitorFactory implements c_2<NotificationUtils> {
  private final AppModule3 module;

  private final a_2<Context> contextProvider;

  public ProvideNetworkMonitorFactory(AppModule3 module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideNetworkMonitorFactory create(AppModule3 module,
      a_2<Context> contextProvider) {
    return new ProvideNetworkMonitorFactory(module, contextProvider);
  }

  public static NotificationUtils provideNetworkMonitor(AppModule3 instance,
      Context context) {
    return e_2.d(instance.provideNetworkMonitor(context));
  }

  @Override
  public NotificationUtils get() {
    return provideNetworkMonitor(module, contextProvider.get());
  }
}
