/*
 * Builds a DocumentProcessingListener by collecting eight dependencies and forwarding them to the
 * module in a fixed order. At get() six of them are resolved immediately. DocumentStorage and
 * SmartHealthQrCodeProvider instead travel as DoubleCheck.scopedOf wrappers, which leaves the
 * module free to defer them. CallbackHolder is used without qualification or an import, so it
 * resolves from this package.
 */
package app.di2;

import app.di.presenters.DocumentGroupRepository;
import app.di.presenters.SmartHealthQrCodeProvider;
import app.documents.DocumentProcessingListener;
import app.documents4.DocumentStore;
import app.documents.storage.DocumentStorage;
import app.analytics.AppAnalytics;
import com.peldavo.app.domain.interactors.analytics.DirectionalFeedAnalytics;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

/**
 * Builds DocumentProcessingListener via AppModule2.provideDocumentProcessingListener. Field names do not follow
 * their types: gsonProvider holds AppAnalytics and storeProvider holds CallbackHolder. Bind
 * arguments by type and position.
 */
public final class ProvideSyncManagerFactory implements
    Factory<DocumentProcessingListener> {
  /**
   * Receives the provideDocumentProcessingListener call on every get().
   */
  private final AppModule2 module;

  /**
   * Of the eight providers, only this one and schedulerProvider are wrapped in get() rather than
   * resolved.
   */
  private final Provider<DocumentStorage> clientProvider;

  /**
   * DocumentStatusManager is not imported, so it is written fully qualified everywhere it appears
   * in this file.
   */
  private final Provider<app.documents.notifications.DocumentStatusManager> stateProvider;

  /**
   * Supplies DocumentStore from app.documents4, a different package from DocumentStorage above.
   */
  private final Provider<DocumentStore> repositoryProvider;

  private final Provider<CallbackHolder> storeProvider;

  /**
   * Supplies DirectionalFeedAnalytics from the domain interactors package, and get() resolves it
   * fifth.
   */
  private final Provider<DirectionalFeedAnalytics> useCaseProvider;

  private final Provider<AppAnalytics> gsonProvider;

  /**
   * Passed as a wrapper, not a value. The module parameter it fills is also named
   * schedulerProvider.
   */
  private final Provider<SmartHealthQrCodeProvider> schedulerProvider;

  /**
   * Supplies DocumentGroupRepository, the last argument both here and in the module call.
   */
  private final Provider<DocumentGroupRepository> configProvider;

  /**
   * The parameter order is storage, status manager, store, CallbackHolder, feed analytics,
   * AppAnalytics, QR code provider and group repository. create, get() and provideSyncManager keep
   * that same order.
   */
  public ProvideSyncManagerFactory(AppModule2 module,
      Provider<DocumentStorage> clientProvider,
      Provider<app.documents.notifications.DocumentStatusManager> stateProvider,
      Provider<DocumentStore> repositoryProvider,
      Provider<CallbackHolder> storeProvider,
      Provider<DirectionalFeedAnalytics> useCaseProvider, Provider<AppAnalytics> gsonProvider,
      Provider<SmartHealthQrCodeProvider> schedulerProvider,
      Provider<DocumentGroupRepository> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.stateProvider = stateProvider;
    this.repositoryProvider = repositoryProvider;
    this.storeProvider = storeProvider;
    this.useCaseProvider = useCaseProvider;
    this.gsonProvider = gsonProvider;
    this.schedulerProvider = schedulerProvider;
    this.configProvider = configProvider;
  }

  public static ProvideSyncManagerFactory create(AppModule2 module,
      Provider<DocumentStorage> clientProvider,
      Provider<app.documents.notifications.DocumentStatusManager> stateProvider,
      Provider<DocumentStore> repositoryProvider,
      Provider<CallbackHolder> storeProvider,
      Provider<DirectionalFeedAnalytics> useCaseProvider, Provider<AppAnalytics> gsonProvider,
      Provider<SmartHealthQrCodeProvider> schedulerProvider,
      Provider<DocumentGroupRepository> configProvider) {
    return new ProvideSyncManagerFactory(module, clientProvider, stateProvider, repositoryProvider, storeProvider, useCaseProvider, gsonProvider, schedulerProvider, configProvider);
  }

  /**
   * client and schedulerProvider arrive as javax.inject.Provider handles. The other six inputs are already
   * resolved values.
   */
  public static DocumentProcessingListener provideSyncManager(
      AppModule2 instance, javax.inject.Provider<DocumentStorage> client,
      app.documents.notifications.DocumentStatusManager state, DocumentStore repository,
      CallbackHolder store, DirectionalFeedAnalytics useCase, AppAnalytics appAnalytics,
      javax.inject.Provider<SmartHealthQrCodeProvider> schedulerProvider,
      DocumentGroupRepository config) {
    // appAnalytics is the value that get() draws from gsonProvider. Position, not name, links the
    // two.
    return Preconditions.checkProvided(instance.provideDocumentProcessingListener(client, state, repository, store, useCase, appAnalytics, schedulerProvider, config));
  }

  @Override
  public DocumentProcessingListener get() {
    // Evaluated left to right. scopedOf wraps clientProvider without calling it, stateProvider
    // through gsonProvider are then resolved in order, schedulerProvider is wrapped, and
    // configProvider is resolved last. If any resolution throws, the rest are skipped.
    return provideSyncManager(module, inject.runtime.DoubleCheck.scopedOf(clientProvider), stateProvider.get(), repositoryProvider.get(), storeProvider.get(), useCaseProvider.get(), gsonProvider.get(), inject.runtime.DoubleCheck.scopedOf(schedulerProvider), configProvider.get());
  }
}
