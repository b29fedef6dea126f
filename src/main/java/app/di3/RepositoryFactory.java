/*
 * Supplies a DocumentCaptureMetadataDboConverter built by the module's
 * provideCaptureMetadataDboConverter from a BarcodeDboConverter. get() resolves repositoryProvider
 * and passes its value to the static provide, which checks the module's result with
 * Preconditions.checkProvided.
 */
package app.di3;

import converters.BarcodeDboConverter;
import converters.DocumentCaptureMetadataDboConverter;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class RepositoryFactory implements ScopedProvider<DocumentCaptureMetadataDboConverter> {
  public final AppModule module;
  /**
   * Holds the BarcodeDboConverter provider; provide receives its resolved value as
   * barcodeConverter.
   */
  public final Provider<BarcodeDboConverter> repositoryProvider;

  public RepositoryFactory(AppModule module, Provider<BarcodeDboConverter> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static RepositoryFactory create(AppModule module,
      Provider<BarcodeDboConverter> repositoryProvider) {
    return new RepositoryFactory(module, repositoryProvider);
  }

  public static DocumentCaptureMetadataDboConverter provide(AppModule instance,
      BarcodeDboConverter barcodeConverter) {
    return Preconditions.checkProvided(instance.provideCaptureMetadataDboConverter(barcodeConverter));
  }

  @Override
  public DocumentCaptureMetadataDboConverter get() {
    // Nothing is cached, so each call resolves the converter provider and calls the module again.
    return provide(module, repositoryProvider.get());
  }
}
