/*
 * Supplies an IDocumentProcessingManager assembled by the module's
 * provideDocumentProcessingManager from eleven dependencies, each held as a Provider. get()
 * resolves all eleven in the order the arguments are written and passes them to the static
 * provide, which calls the module and checks the result with Preconditions.checkProvided. No
 * instance is stored, so each get() call repeats every provider lookup and the module call.
 */
package app.di3;

import app.analytics2.AnalyticsDocument;
import app.country.CountryRepository;
import app.documents.DocumentFileStore;
import app.documents.DocumentManager;
import notifications.DocumentNotificationManager;
import app.documents.DocumentProcessingListener;

import android.app.Application;

import com.galroro.sdk.mirelia.processing.IDocumentProcessingManager;
import com.galroro.sdk.entity.logger.Logger;

import com.google.gson.Gson;

import docapture.DocumentRepository;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

import ui.feedback.FeedbackHandler;

public final class DocumentProcessingManagerFactory implements ScopedProvider<IDocumentProcessingManager> {
  public final AppModule module;
  /**
   * The field named session holds the DocumentManager provider, client the
   * DocumentNotificationManager provider, config the DocumentRepository provider, reader the
   * DocumentFileStore provider and store the DocumentProcessingListener provider.
   */
  public final Provider<DocumentManager> session;
  public final Provider<DocumentNotificationManager> client;
  public final Provider<DocumentRepository> config;
  public final Provider<DocumentFileStore> reader;
  public final Provider<DocumentProcessingListener> store;
  /**
   * Likewise repository holds the CountryRepository provider, analyzer the AnalyticsDocument
   * provider and template the FeedbackHandler provider.
   */
  public final Provider<CountryRepository> repository;
  public final Provider<AnalyticsDocument> analyzer;
  public final Provider<Gson> gson;
  public final Provider<Application> application;
  public final Provider<FeedbackHandler> template;
  public final Provider<Logger> logger;

  public DocumentProcessingManagerFactory(AppModule module, Provider<DocumentManager> session,
      Provider<DocumentNotificationManager> client, Provider<DocumentRepository> config,
      Provider<DocumentFileStore> reader, Provider<DocumentProcessingListener> store,
      Provider<CountryRepository> repository, Provider<AnalyticsDocument> analyzer,
      Provider<Gson> gson, Provider<Application> application,
      Provider<FeedbackHandler> template, Provider<Logger> logger) {
    this.module = module;
    this.session = session;
    this.client = client;
    this.config = config;
    this.reader = reader;
    this.store = store;
    this.repository = repository;
    this.analyzer = analyzer;
    this.gson = gson;
    this.application = application;
    this.template = template;
    this.logger = logger;
  }

  /**
   * Takes the same twelve arguments in the same order as the constructor; since every provider has
   * a different type argument, passing two of them in swapped positions fails to compile.
   */
  public static DocumentProcessingManagerFactory create(AppModule module,
      Provider<DocumentManager> session, Provider<DocumentNotificationManager> client,
      Provider<DocumentRepository> config, Provider<DocumentFileStore> reader,
      Provider<DocumentProcessingListener> store, Provider<CountryRepository> repository,
      Provider<AnalyticsDocument> analyzer, Provider<Gson> gson, Provider<Application> application,
      Provider<FeedbackHandler> template, Provider<Logger> logger) {
    return new DocumentProcessingManagerFactory(module, session, client, config, reader, store, repository, analyzer, gson, application, template, logger);
  }

  /**
   * Callers that already hold all eleven instances can call this directly; it calls the module
   * once per call and does not touch the factory's fields.
   */
  public static IDocumentProcessingManager provide(AppModule instance, DocumentManager session,
      DocumentNotificationManager client, DocumentRepository config, DocumentFileStore reader,
      DocumentProcessingListener store, CountryRepository repository, AnalyticsDocument analyzer,
      Gson gson, Application application, FeedbackHandler template, Logger logger) {
    return Preconditions.checkProvided(instance.provideDocumentProcessingManager(session, client, config, reader, store, repository, analyzer, gson, application, template, logger));
  }

  @Override public IDocumentProcessingManager get() {
    // Java evaluates these arguments left to right, so session is resolved first and logger last;
    // if any provider throws, the providers after it are not resolved and the module is never
    // called.
    return provide(module, session.get(), client.get(), config.get(), reader.get(), store.get(), repository.get(), analyzer.get(), gson.get(), application.get(), template.get(), logger.get());
  }
}
