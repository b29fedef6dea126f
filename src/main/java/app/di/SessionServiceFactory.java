/*
 * Adapts AppModule.provideDocumentDataStore to the Factory interface for
 * SmartHealthQrCodeProvider. get resolves three Providers and hands their values, with the module,
 * to the static documentDataStore method. That method returns the module's result after
 * Preconditions.checkProvided.
 */
package app.di;

import com.peldavo.app.data.DataRepository;

import app.di.presenters.SmartHealthQrCodeProvider;
import doc.storage.DocumentFieldCache;
import app.documents.storage.DocumentStorage;

import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

/**
 * Supplies SmartHealthQrCodeProvider via AppModule.documentDataStore, built from DataRepository,
 * DocumentStorage and DocumentFieldCache.
 */
public final class SessionServiceFactory implements Factory<SmartHealthQrCodeProvider> {
    private final AppModule module;
    /**
     * Holds a Provider of DataRepository even though the field is named apiService. Its value is
     * the first argument passed to the module.
     */
    private final Provider<DataRepository> apiService;
    private final Provider<DocumentStorage> documentStorage;
    private final Provider<DocumentFieldCache> documentFieldCache;

    public SessionServiceFactory(AppModule module, Provider<DataRepository> apiService, Provider<DocumentStorage> documentStorage, Provider<DocumentFieldCache> documentFieldCache) {
        this.module = module;
        this.apiService = apiService;
        this.documentStorage = documentStorage;
        this.documentFieldCache = documentFieldCache;
    }

    public static SessionServiceFactory create(AppModule module, Provider<DataRepository> apiService, Provider<DocumentStorage> documentStorage, Provider<DocumentFieldCache> documentFieldCache) {
        return new SessionServiceFactory(module, apiService, documentStorage, documentFieldCache);
    }

    /**
     * Argument order matches provideDocumentDataStore: repository, then storage, then field cache.
     */
    public static SmartHealthQrCodeProvider documentDataStore(AppModule module, DataRepository apiService, DocumentStorage documentStorage, DocumentFieldCache documentFieldCache) {
        return Preconditions.checkProvided(module.provideDocumentDataStore(apiService, documentStorage, documentFieldCache));
    }

    @Override
    public SmartHealthQrCodeProvider get() {
        // Providers are read in field order, so a failure in apiService means documentStorage and
        // documentFieldCache are never read.
        return documentDataStore(module, apiService.get(), documentStorage.get(), documentFieldCache.get());
    }
}
