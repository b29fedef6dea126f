package app.di2;

import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;
import app.documents3.DocumentManager;
import app.processing.ProcessingConfig;

/**
 * Derives ProcessingConfig from DocumentManager through AppModule2.provideCaptureData. Each get()
 * resolves the DocumentManager first.
 */
public final class ProvideCacheFactory implements c_2<ProcessingConfig> {
  private final AppModule2 module;

  private final a_2<DocumentManager> storageProvider;

  public ProvideCacheFactory(AppModule2 module,
      a_2<DocumentManager> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  public static ProvideCacheFactory create(AppModule2 module,
      a_2<DocumentManager> storageProvider) {
    return new ProvideCacheFactory(module, storageProvider);
  }

  public static ProcessingConfig provideCache(AppModule2 instance, DocumentManager storage) {
    return e_2.d(instance.provideCaptureData(storage));
  }

  @Override
  public ProcessingConfig get() {
    return provideCache(module, storageProvider.get());
  }
}
