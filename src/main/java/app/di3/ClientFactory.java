/*
 * Supplies the DocumentNotificationManager returned by the module's
 * getDocumentNotificationManager, with no other dependencies; the result goes through
 * Preconditions.checkProvided before it is returned.
 */
package app.di3;

import notifications.DocumentNotificationManager;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ClientFactory implements ScopedProvider<DocumentNotificationManager> {
  public final AppModule module;

  public ClientFactory(AppModule module) {
    this.module = module;
  }

  public static ClientFactory create(AppModule module) {
    return new ClientFactory(module);
  }

  public static DocumentNotificationManager provide(AppModule instance) {
    return Preconditions.checkProvided(instance.getDocumentNotificationManager());
  }

  @Override public DocumentNotificationManager get() {
    // Each call asks the module again; nothing is cached in this class.
    return provide(module);
  }
}
