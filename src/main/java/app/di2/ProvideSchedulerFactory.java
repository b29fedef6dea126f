/*
 * Produces a DocumentNotificationManager from AppModule2.provideDocumentNotificationManager, which
 * receives a DocumentNotificationManager resolved from executorProvider. Because input and output
 * share one type, the module alone decides whether the returned object is the one passed in.
 */
package app.di2;

import notifications.DocumentNotificationManager;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ProvideSchedulerFactory implements
    Factory<DocumentNotificationManager> {
  private final AppModule2 module;

  /**
   * Written fully qualified, but it names the same notifications.DocumentNotificationManager that
   * the import does.
   */
  private final Provider<notifications.DocumentNotificationManager> executorProvider;

  public ProvideSchedulerFactory(AppModule2 module,
      Provider<notifications.DocumentNotificationManager> executorProvider) {
    this.module = module;
    this.executorProvider = executorProvider;
  }

  public static ProvideSchedulerFactory create(AppModule2 module,
      Provider<notifications.DocumentNotificationManager> executorProvider) {
    return new ProvideSchedulerFactory(module, executorProvider);
  }

  public static DocumentNotificationManager provideScheduler(AppModule2 instance,
      notifications.DocumentNotificationManager executor) {
    return Preconditions.checkProvided(instance.provideDocumentNotificationManager(executor));
  }

  @Override
  public DocumentNotificationManager get() {
    // The provider is resolved anew on every call.
    return provideScheduler(module, executorProvider.get());
  }
}
