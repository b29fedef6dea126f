package app.di2;

import app.di.presenters.DocumentGroupRepository;
import app.di.presenters.SmartHealthQrCodeProvider;
import app.documents.DocumentProcessingListener;
import app.documents4.DocumentStore;
import app.documents.storage.DocumentStorage;
import app.analytics.AppAnalytics;
import com.peldavo.app.domain.interactors.analytics.DirectionalFeedAnalytics;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;

/**
 * Builds DocumentProcessingListener via AppModule2.provideSyncManager. Field names do not follow
 * their types: gsonProvider holds AppAnalytics and storeProvider holds ComponentFactoryType. Bind
 * arguments by type and position.
 */
public final class ProvideSyncManagerFactory implements
    c_2<DocumentProcessingListener> {
  private final AppModule2 module;

  private final a_2<DocumentStorage> clientProvider;

  private final a_2<app.documents.notifications.DocumentStatusManager> stateProvider;

  private final a_2<DocumentStore> repositoryProvider;

  private final a_2<ComponentFactoryType> storeProvider;

  private final a_2<DirectionalFeedAnalytics> useCaseProvider;

  private final a_2<AppAnalytics> gsonProvider;

  private final a_2<SmartHealthQrCodeProvider> schedulerProvider;

  private final a_2<DocumentGroupRepository> configProvider;

  public ProvideSyncManagerFactory(AppModule2 module,
      a_2<DocumentStorage> clientProvider,
      a_2<app.documents.notifications.DocumentStatusManager> stateProvider,
      a_2<DocumentStore> repositoryProvider,
      a_2<ComponentFactoryType> storeProvider,
      a_2<DirectionalFeedAnalytics> useCaseProvider, a_2<AppAnalytics> gsonProvider,
      a_2<SmartHealthQrCodeProvider> schedulerProvider,
      a_2<DocumentGroupRepository> configProvider) {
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
      a_2<DocumentStorage> clientProvider,
      a_2<app.documents.notifications.DocumentStatusManager> stateProvider,
      a_2<DocumentStore> repositoryProvider,
      a_2<ComponentFactoryType> storeProvider,
      a_2<DirectionalFeedAnalytics> useCaseProvider, a_2<AppAnalytics> gsonProvider,
      a_2<SmartHealthQrCodeProvider> schedulerProvider,
      a_2<DocumentGroupRepository> configProvider) {
    return new ProvideSyncManagerFactory(module, clientProvider, stateProvider, repositoryProvider, storeProvider, useCaseProvider, gsonProvider, schedulerProvider, configProvider);
  }

  /**
   * client and schedulerProvider arrive as ei.a_2 handles. The other six inputs are already
   * resolved values.
   */
  public static DocumentProcessingListener provideSyncManager(
      AppModule2 instance, ei.a_2<DocumentStorage> client,
      app.documents.notifications.DocumentStatusManager state, DocumentStore repository,
      ComponentFactoryType store, DirectionalFeedAnalytics useCase, AppAnalytics appAnalytics,
      ei.a_2<SmartHealthQrCodeProvider> schedulerProvider,
      DocumentGroupRepository config) {
    return e_2.d(instance.provideSyncManager(client, state, repository, store, useCase, appAnalytics, schedulerProvider, config));
  }

  @Override
  public DocumentProcessingListener get() {
    // Only clientProvider and schedulerProvider are wrapped instead of resolved, so
    // DocumentStorage and SmartHealthQrCodeProvider are not created during this get(). Resolving
    // either one here would change the module method's signature.
    return provideSyncManager(module, fi.b_2.a(clientProvider), stateProvider.get(), repositoryProvider.get(), storeProvider.get(), useCaseProvider.get(), gsonProvider.get(), fi.b_2.a(schedulerProvider), configProvider.get());
  }
}
