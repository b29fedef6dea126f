/*
 * Supplies DocumentImageUris by passing a DocumentStorage, resolved on every get(), to
 * DocumentStorageModule.provideDocumentCache.
 */
package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

import app.documents.storage.DocumentStorage;

import doc.storage.DocumentImageUris;

public final class SecondaryRepositoryFactory implements Factory<DocumentImageUris> {
    private final DocumentStorageModule module;

    private final Provider<DocumentStorage> coreProvider;

    public SecondaryRepositoryFactory(
            DocumentStorageModule module,
            Provider<DocumentStorage> coreProvider) {

        this.module = module;
        this.coreProvider = coreProvider;
    }

    @Override
    public DocumentImageUris get() {

        // Nothing is cached between calls.
        return provideSecondaryRepository(module, coreProvider.get());
    }

    public static SecondaryRepositoryFactory create(
            DocumentStorageModule module,
            Provider<DocumentStorage> coreProvider) {

        return new SecondaryRepositoryFactory(module, coreProvider);
    }

    public static DocumentImageUris provideSecondaryRepository(DocumentStorageModule module, DocumentStorage core) {

        // The module method is named provideDocumentCache, yet its result here is
        // DocumentImageUris; the app.share.DocumentCache type is supplied separately by
        // StorageFactory.
        return Preconditions.checkProvided(module.provideDocumentCache(core));
    }
}
