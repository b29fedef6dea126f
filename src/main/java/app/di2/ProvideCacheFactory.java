/*
 * Produces a ProcessingConfig by passing a DocumentManager to AppModule2.provideCaptureData. get()
 * resolves the DocumentManager on every call and keeps nothing, so repeated calls reach the module
 * repeatedly.
 */
package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;
import app.documents3.DocumentManager;
import app.resources.ProcessingConfig;

public final class ProvideCacheFactory implements Factory<ProcessingConfig> {
  private final AppModule2 module;

  private final Provider<DocumentManager> storageProvider;

  public ProvideCacheFactory(AppModule2 module,
      Provider<DocumentManager> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  public static ProvideCacheFactory create(AppModule2 module,
      Provider<DocumentManager> storageProvider) {
    return new ProvideCacheFactory(module, storageProvider);
  }

  public static ProcessingConfig provideCache(AppModule2 instance, DocumentManager storage) {
    // The module method called is provideCaptureData. Renaming it requires changing this call to
    // match.
    return Preconditions.checkProvided(instance.provideCaptureData(storage));
  }

  @Override
  public ProcessingConfig get() {
    return provideCache(module, storageProvider.get());
  }
}
