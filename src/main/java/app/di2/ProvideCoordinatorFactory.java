package app.di2;

import app.documents.DocumentProcessingStarter2;
import app.documents3.DocumentManager;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * Produces DocumentProcessingStarter2 from DocumentManager via AppModule2.provideCaptureMetadata.
 * Each get() resolves a DocumentManager first, before calling the module.
 */
public final class ProvideCoordinatorFactory implements
    c_2<DocumentProcessingStarter2> {
  private final AppModule2 module;

  private final a_2<DocumentManager> storageProvider;

  public ProvideCoordinatorFactory(AppModule2 module,
      a_2<DocumentManager> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  public static ProvideCoordinatorFactory create(AppModule2 module,
      a_2<DocumentManager> storageProvider) {
    return new ProvideCoordinatorFactory(module, storageProvider);
  }

  public static DocumentProcessingStarter2 provideCoordinator(AppModule2 instance,
      DocumentManager storage) {
    return e_2.d(instance.provideCaptureMetadata(storage));
  }

  @Override
  public DocumentProcessingStarter2 get() {
    return provideCoordinator(module, storageProvider.get());
  }
}
