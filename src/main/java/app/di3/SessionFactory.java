/*
 * Supplies a DocumentManager built by the module's provideDocumentManager from an
 * EncryptedDocumentCaptureDbHelper, a Gson, three converters and a Logger. get() resolves the six
 * providers in argument order and passes the values to the static provide, which calls the module
 * and checks the result with Preconditions.checkProvided. No instance is stored, so a second get()
 * call repeats every provider lookup and the module call.
 */
package app.di3;

import app.mirelia.db.EncryptedDocumentCaptureDbHelper;
import app.documents.DocumentManager;

import com.galroro.sdk.entity.logger.Logger;

import com.google.gson.Gson;

import converters.CountryDboConverter;
import converters.DocumentCaptureMetadataDboConverter;
import converters.DocumentInProgressConverter;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class SessionFactory implements ScopedProvider<DocumentManager> {
  public final AppModule module;
  /**
   * The field named source holds the EncryptedDocumentCaptureDbHelper provider, pipeline the
   * DocumentInProgressConverter provider, options the CountryDboConverter provider and stage the
   * DocumentCaptureMetadataDboConverter provider.
   */
  public final Provider<EncryptedDocumentCaptureDbHelper> source;
  public final Provider<Gson> gson;
  public final Provider<DocumentInProgressConverter> pipeline;
  public final Provider<CountryDboConverter> options;
  public final Provider<DocumentCaptureMetadataDboConverter> stage;
  public final Provider<Logger> logger;

  public SessionFactory(AppModule module, Provider<EncryptedDocumentCaptureDbHelper> source,
      Provider<Gson> gson, Provider<DocumentInProgressConverter> pipeline,
      Provider<CountryDboConverter> options, Provider<DocumentCaptureMetadataDboConverter> stage,
      Provider<Logger> logger) {
    this.module = module;
    this.source = source;
    this.gson = gson;
    this.pipeline = pipeline;
    this.options = options;
    this.stage = stage;
    this.logger = logger;
  }

  public static SessionFactory create(AppModule module,
      Provider<EncryptedDocumentCaptureDbHelper> source, Provider<Gson> gson,
      Provider<DocumentInProgressConverter> pipeline, Provider<CountryDboConverter> options,
      Provider<DocumentCaptureMetadataDboConverter> stage, Provider<Logger> logger) {
    return new SessionFactory(module, source, gson, pipeline, options, stage, logger);
  }

  public static DocumentManager provide(AppModule instance, EncryptedDocumentCaptureDbHelper source,
      Gson gson, DocumentInProgressConverter pipeline, CountryDboConverter options,
      DocumentCaptureMetadataDboConverter stage, Logger logger) {
    return Preconditions.checkProvided(instance.provideDocumentManager(source, gson, pipeline, options, stage, logger));
  }

  @Override public DocumentManager get() {
    // Arguments are evaluated left to right, so source is resolved first and logger last; an
    // exception from any provider stops the rest from being resolved and skips the module call.
    return provide(module, source.get(), gson.get(), pipeline.get(), options.get(), stage.get(), logger.get());
  }
}
