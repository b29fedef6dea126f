/*
 * Builds a DocumentDeletionInteractor for the injection graph by handing ten dependencies to
 * AppModule.provideDocumentStorage. An instance made through create keeps one Provider per
 * dependency. Each get call asks every Provider for its value and passes the values, together with
 * the shared module, to the static documentManager method. That static method can also be called
 * directly with ready values, which skips the Providers. Its result goes through
 * Preconditions.checkProvided before it is returned.
 */
package app.di;

import com.peldavo.app.data.DataRepository;
import com.peldavo.app.domain.interactors.analytics.AnalyticsDocumentInteractor;

import app.backup.ui.BackupRepository;
import app.device.access.HidOrigoManager;
import app.di.presenters.DocumentGroupRepository;
import app.di2.CallbackHolder;
import app.documents.storage.DocumentStorage;
import app.documents3.DocumentManager;
import app.documents4.DocumentDeletionInteractor;
import app.documents4.DocumentRepository;
import app.documents4.DocumentStore;

import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class AnalyticsRepositoryFactory implements Factory<DocumentDeletionInteractor> {
    /**
     * Module that actually constructs the interactor. It is held directly rather than through a
     * Provider, so every get call uses this same module instance.
     */
    private final AppModule module;
    /**
     * The Providers are only stored here and are not read until get runs, so building the factory
     * creates none of the dependencies.
     */
    private final Provider<DataRepository> dataRepository;
    private final Provider<DocumentStorage> documentStorage;
    private final Provider<DocumentStore> documentStore;
    private final Provider<DocumentManager> documentManager;
    private final Provider<DocumentRepository> documentRepository;
    private final Provider<BackupRepository> backupRepository;
    private final Provider<CallbackHolder> callbackHolder;
    private final Provider<AnalyticsDocumentInteractor> analyticsDocumentInteractor;
    private final Provider<DocumentGroupRepository> documentGroupRepository;
    private final Provider<HidOrigoManager> hidOrigoManager;

    /**
     * Parameter order must match create and the field list. All eleven arguments are stored as
     * given, with no null check.
     */
    public AnalyticsRepositoryFactory(AppModule module, Provider<DataRepository> dataRepository, Provider<DocumentStorage> documentStorage, Provider<DocumentStore> documentStore, Provider<DocumentManager> documentManager, Provider<DocumentRepository> documentRepository, Provider<BackupRepository> backupRepository, Provider<CallbackHolder> callbackHolder, Provider<AnalyticsDocumentInteractor> analyticsDocumentInteractor, Provider<DocumentGroupRepository> documentGroupRepository, Provider<HidOrigoManager> hidOrigoManager) {
        this.module = module;
        this.dataRepository = dataRepository;
        this.documentStorage = documentStorage;
        this.documentStore = documentStore;
        this.documentManager = documentManager;
        this.documentRepository = documentRepository;
        this.backupRepository = backupRepository;
        this.callbackHolder = callbackHolder;
        this.analyticsDocumentInteractor = analyticsDocumentInteractor;
        this.documentGroupRepository = documentGroupRepository;
        this.hidOrigoManager = hidOrigoManager;
    }

    /**
     * Static entry point equivalent to the constructor. It forwards its arguments unchanged and in
     * the same order.
     */
    public static AnalyticsRepositoryFactory create(AppModule module, Provider<DataRepository> dataRepository, Provider<DocumentStorage> documentStorage, Provider<DocumentStore> documentStore, Provider<DocumentManager> documentManager, Provider<DocumentRepository> documentRepository, Provider<BackupRepository> backupRepository, Provider<CallbackHolder> callbackHolder, Provider<AnalyticsDocumentInteractor> analyticsDocumentInteractor, Provider<DocumentGroupRepository> documentGroupRepository, Provider<HidOrigoManager> hidOrigoManager) {
        return new AnalyticsRepositoryFactory(module, dataRepository, documentStorage, documentStore, documentManager, documentRepository, backupRepository, callbackHolder, analyticsDocumentInteractor, documentGroupRepository, hidOrigoManager);
    }

    /**
     * Takes already resolved values rather than Providers, so the caller decides when each
     * dependency is created. It passes them to the module in the same order as its own parameters,
     * leaving out the module itself.
     */
    public static DocumentDeletionInteractor documentManager(AppModule module, DataRepository dataRepository, DocumentStorage documentStorage, DocumentStore documentStore, DocumentManager documentManager, DocumentRepository documentRepository, BackupRepository backupRepository, CallbackHolder callbackHolder, AnalyticsDocumentInteractor analyticsDocumentInteractor, DocumentGroupRepository documentGroupRepository, HidOrigoManager hidOrigoManager) {
        return Preconditions.checkProvided(module.provideDocumentStorage(dataRepository, documentStorage, documentStore, documentManager, documentRepository, backupRepository, callbackHolder, analyticsDocumentInteractor, documentGroupRepository, hidOrigoManager));
    }

    @Override
    public DocumentDeletionInteractor get() {
        // Each Provider is read once per call, left to right from dataRepository to
        // hidOrigoManager, before the module runs. If any get throws, the later Providers are not
        // read and the module is not called.
        return documentManager(module, dataRepository.get(), documentStorage.get(), documentStore.get(), documentManager.get(), documentRepository.get(), backupRepository.get(), callbackHolder.get(), analyticsDocumentInteractor.get(), documentGroupRepository.get(), hidOrigoManager.get());
    }
}
