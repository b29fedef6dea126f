/*
 * Supplies a DocumentFieldCache from DocumentStorageModule.provideDocumentRepository, built over a
 * DocumentStorage resolved on each get(). DocumentStorage is the type SettingsFactory2 produces
 * and SecondaryRepositoryFactory also consumes, so a change to it touches all three.
 */
package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

import app.documents.storage.DocumentStorage;

import doc.storage.DocumentFieldCache;

public final class RepositoryFactory2 implements Factory<DocumentFieldCache> {
    private final DocumentStorageModule module;

    private final Provider<DocumentStorage> coreProvider;

    public RepositoryFactory2(
            DocumentStorageModule module,
            Provider<DocumentStorage> coreProvider) {

        this.module = module;
        this.coreProvider = coreProvider;
    }

    @Override
    public DocumentFieldCache get() {

        // Nothing is cached, so each call asks the module for a result over the storage the
        // provider returns now.
        return provideRepository(module, coreProvider.get());
    }

    public static RepositoryFactory2 create(
            DocumentStorageModule module,
            Provider<DocumentStorage> coreProvider) {

        return new RepositoryFactory2(module, coreProvider);
    }

    public static DocumentFieldCache provideRepository(DocumentStorageModule module,
                                                       DocumentStorage core) {

        return Preconditions.checkProvided(module.provideDocumentRepository(core));
    }
}
