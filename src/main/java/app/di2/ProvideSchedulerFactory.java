package app.di2;

import app.documents.DocumentNotificationManager;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * Two types share the name DocumentNotificationManager. The imported app.documents one is
 * produced, and the fully qualified app.documents.notifications one is consumed. Keep the
 * qualification when editing imports.
 */
public final class ProvideSchedulerFactory implements
    c_2<DocumentNotificationManager> {
  private final AppModule2 module;

  private final a_2<app.documents.notifications.DocumentNotificationManager> executorProvider;

  public ProvideSchedulerFactory(AppModule2 module,
      a_2<app.documents.notifications.DocumentNotificationManager> executorProvider) {
    this.module = module;
    this.executorProvider = executorProvider;
  }

  public static ProvideSchedulerFactory create(AppModule2 module,
      a_2<app.documents.notifications.DocumentNotificationManager> executorProvider) {
    return new ProvideSchedulerFactory(module, executorProvider);
  }

  public static DocumentNotificationManager provideScheduler(AppModule2 instance,
      app.documents.notifications.DocumentNotificationManager executor) {
    return e_2.d(instance.provideDocumentNotificationManager(executor));
  }

  @Override
  public DocumentNotificationManager get() {
    return provideScheduler(module, executorProvider.get());
  }
}
