/*
 * Obtains a DocumentProcessingStarter2 from AppModule2.provideCaptureMetadata, passing it a
 * DocumentManager resolved when get() runs. The factory keeps only the module and the provider.
 */
package app.di2;

import app.documents.DocumentProcessingStarter2;
import app.documents3.DocumentManager;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ProvideCoordinatorFactory implements
    Factory<DocumentProcessingStarter2> {
  private final AppModule2 module;

  /**
   * Supplies the same DocumentManager type that ProvideAppServicesFactory produces. This factory
   * only consumes it.
   */
  private final Provider<DocumentManager> storageProvider;

  public ProvideCoordinatorFactory(AppModule2 module,
      Provider<DocumentManager> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  public static ProvideCoordinatorFactory create(AppModule2 module,
      Provider<DocumentManager> storageProvider) {
    return new ProvideCoordinatorFactory(module, storageProvider);
  }

  public static DocumentProcessingStarter2 provideCoordinator(AppModule2 instance,
      DocumentManager storage) {
    return Preconditions.checkProvided(instance.provideCaptureMetadata(storage));
  }

  @Override
  public DocumentProcessingStarter2 get() {
    // The DocumentManager is resolved again on every call, and each result is returned without
    // being stored.
    return provideCoordinator(module, storageProvider.get());
  }
}
