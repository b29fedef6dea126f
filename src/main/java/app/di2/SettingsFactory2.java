/*
 * Supplies the DocumentStorage that RepositoryFactory2 and SecondaryRepositoryFactory consume, by
 * passing a Context, Gson, a Logger and an EncryptedStorage to
 * DocumentStorageModule.provideDocumentStorage. All four are resolved eagerly on each get() and
 * nothing is kept, so whether callers share one storage instance depends on the module or on how
 * this factory is wired.
 */
package app.di2;

import android.content.Context;

import com.galroro.sdk.entity.logger.Logger;
import com.google.gson.Gson;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

import app.documents.storage.DocumentStorage;

import app.encryptedstorage.EncryptedStorage;

public final class SettingsFactory2 implements Factory<DocumentStorage> {
    private final DocumentStorageModule module;

    private final Provider<Context> contextProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<Logger> loggerProvider;

    /**
     * Named settingsProvider, but it yields the EncryptedStorage that is the module's last
     * argument.
     */
    private final Provider<EncryptedStorage> settingsProvider;

    public SettingsFactory2(
            DocumentStorageModule module,
            Provider<Context> contextProvider,
            Provider<Gson> gsonProvider,
            Provider<Logger> loggerProvider,
            Provider<EncryptedStorage> settingsProvider) {

        this.module = module;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
        this.loggerProvider = loggerProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public DocumentStorage get() {

        // Providers run in argument order, context, Gson, logger, then storage; if one throws, the
        // rest are not called.
        return provideSettings(
                module,
                contextProvider.get(),
                gsonProvider.get(),
                loggerProvider.get(),
                settingsProvider.get());
    }

    public static SettingsFactory2 create(
            DocumentStorageModule module,
            Provider<Context> contextProvider,
            Provider<Gson> gsonProvider,
            Provider<Logger> loggerProvider,
            Provider<EncryptedStorage> settingsProvider) {

        return new SettingsFactory2(
                module,
                contextProvider,
                gsonProvider,
                loggerProvider,
                settingsProvider);
    }

    public static DocumentStorage provideSettings(DocumentStorageModule module, Context context, Gson gson,
                                                  Logger logger, EncryptedStorage settings) {

        return Preconditions.checkProvided(module.provideDocumentStorage(context, gson, logger, settings));
    }
}
