/*
 * Supplies a DocumentCache through AppModule3.provideFileStorage, which builds a new one from the
 * Context resolved on each get(). It shares its simple name with
 * app.encryptedstorage.StorageFactory; AppModule3 imports that one, so the StorageFactory it
 * constructs is not this class.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

import app.share.DocumentCache;

public final class StorageFactory implements Factory<DocumentCache> {
    private final AppModule3 module;

    private final Provider<Context> contextProvider;

    public StorageFactory(
            AppModule3 module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public DocumentCache get() {

        return provideStorage(module, contextProvider.get());
    }

    public static StorageFactory create(AppModule3 module, Provider<Context> contextProvider) {

        return new StorageFactory(module, contextProvider);
    }

    public static DocumentCache provideStorage(AppModule3 module, Context context) {

        return Preconditions.checkProvided(module.provideFileStorage(context));
    }
}
