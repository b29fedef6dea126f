/*
 * Supplies the DocumentProcessingListener returned by the module's getDocumentProcessingListener,
 * with no dependencies of its own; the static provide checks it with Preconditions.checkProvided,
 * and get() calls provide with the stored module each time.
 */
package app.di3;

import app.documents.DocumentProcessingListener;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class StoreFactory implements ScopedProvider<DocumentProcessingListener> {
  public final AppModule module;

  public StoreFactory(AppModule module) {
    this.module = module;
  }

  public static StoreFactory create(AppModule module) {
    return new StoreFactory(module);
  }

  public static DocumentProcessingListener provide(AppModule instance) {
    return Preconditions.checkProvided(instance.getDocumentProcessingListener());
  }

  @Override public DocumentProcessingListener get() {
    return provide(module);
  }
}
