/*
 * Supplies a DocumentInProgressConverter built by the module's
 * provideDocumentInProgressDboConverter from a DocumentCaptureMetadataDboConverter, a
 * CountryDboConverter and a Gson. get() resolves the three providers in that order and passes the
 * values to the static provide, which checks the module's result with Preconditions.checkProvided.
 */
package app.di3;

import com.google.gson.Gson;

import converters.CountryDboConverter;
import converters.DocumentCaptureMetadataDboConverter;
import converters.DocumentInProgressConverter;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class PipelineFactory implements ScopedProvider<DocumentInProgressConverter> {
  public final AppModule module;
  /**
   * The field named stage holds the DocumentCaptureMetadataDboConverter provider and options the
   * CountryDboConverter provider; SessionFactory uses the same names for the same types.
   */
  public final Provider<DocumentCaptureMetadataDboConverter> stage;
  public final Provider<CountryDboConverter> options;
  public final Provider<Gson> gson;

  public PipelineFactory(AppModule module,
      Provider<DocumentCaptureMetadataDboConverter> stage, Provider<CountryDboConverter> options,
      Provider<Gson> gson) {
    this.module = module;
    this.stage = stage;
    this.options = options;
    this.gson = gson;
  }

  public static PipelineFactory create(AppModule module,
      Provider<DocumentCaptureMetadataDboConverter> stage, Provider<CountryDboConverter> options,
      Provider<Gson> gson) {
    return new PipelineFactory(module, stage, options, gson);
  }

  public static DocumentInProgressConverter provide(AppModule instance,
      DocumentCaptureMetadataDboConverter stage, CountryDboConverter options, Gson gson) {
    return Preconditions.checkProvided(instance.provideDocumentInProgressDboConverter(stage, options, gson));
  }

  @Override public DocumentInProgressConverter get() {
    // Each call resolves all three providers anew and builds a fresh argument list for the module.
    return provide(module, stage.get(), options.get(), gson.get());
  }
}
