/*
 * Supplies the DocumentManager by reading the encrypted db helper, Gson, three converters and a
 * logger from providers and passing them to AppModule3.provideAnalyticsTracker. That method's
 * result goes through Preconditions.checkProvided. The static provideRepository lets callers do
 * the same with values already in hand, and get feeds it from the providers.
 */
package app.di2;

import com.galroro.sdk.entity.logger.Logger;
import com.google.gson.Gson;

import converters.CountryDboConverter;
import converters.DocumentCaptureMetadataDboConverter;
import converters.DocumentInProgressConverter;
import app.mirelia.db.EncryptedDocumentCaptureDbHelper;
import app.documents.DocumentManager;
import javax.inject.Provider;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class RepositoryFactory implements ScopedProvider<DocumentManager> {

    private final AppModule3 component;


    /**
     * configProvider supplies the EncryptedDocumentCaptureDbHelper, which is the first argument of
     * the module call.
     */
    private final Provider<EncryptedDocumentCaptureDbHelper> configProvider;

    /**
     * The Gson instance is passed through unchanged. This class does not use it directly.
     */
    private final Provider<Gson> gsonProvider;

    /**
     * The three converter providers are named storeProvider, keyProvider and tokenProvider. They
     * supply DocumentInProgressConverter, CountryDboConverter and
     * DocumentCaptureMetadataDboConverter, in that order, which is also their order in the module
     * call.
     */
    private final Provider<DocumentInProgressConverter> storeProvider;

    private final Provider<CountryDboConverter> keyProvider;

    private final Provider<DocumentCaptureMetadataDboConverter> tokenProvider;

    private final Provider<Logger> loggerProvider;

    public RepositoryFactory(AppModule3 component,
                             Provider<EncryptedDocumentCaptureDbHelper> configProvider,
                             Provider<Gson> gsonProvider,
                             Provider<DocumentInProgressConverter> storeProvider,
                             Provider<CountryDboConverter> keyProvider,
                             Provider<DocumentCaptureMetadataDboConverter> tokenProvider,
                             Provider<Logger> loggerProvider) {
        this.component = component;
        this.configProvider = configProvider;
        this.gsonProvider = gsonProvider;
        this.storeProvider = storeProvider;
        this.keyProvider = keyProvider;
        this.tokenProvider = tokenProvider;
        this.loggerProvider = loggerProvider;
    }

    public static RepositoryFactory create(AppModule3 component,
                                           Provider<EncryptedDocumentCaptureDbHelper> configProvider,
                                           Provider<Gson> gsonProvider,
                                           Provider<DocumentInProgressConverter> storeProvider,
                                           Provider<CountryDboConverter> keyProvider,
                                           Provider<DocumentCaptureMetadataDboConverter> tokenProvider,
                                           Provider<Logger> loggerProvider) {
        // create and the constructor take the same seven arguments in the same order. Nothing is
        // read from the providers until get runs.
        return new RepositoryFactory(component, configProvider, gsonProvider, storeProvider, keyProvider, tokenProvider, loggerProvider);
    }

    public static DocumentManager provideRepository(AppModule3 component,
                                                      EncryptedDocumentCaptureDbHelper config, Gson gson, DocumentInProgressConverter store,
                                                      CountryDboConverter key, DocumentCaptureMetadataDboConverter token,
                                                      Logger logger) {
        // The module method is named provideAnalyticsTracker, but its return value is what this
        // factory hands out as the DocumentManager.
        return Preconditions.checkProvided(component.provideAnalyticsTracker(config, gson, store, key, token, logger));
    }

    @Override
    public DocumentManager get() {
        // Providers are read in declaration order: the db helper, Gson, the three converters, then
        // the logger. An exception from one skips the rest and the module call.
        return provideRepository(
                component,
                configProvider.get(),
                gsonProvider.get(),
                storeProvider.get(),
                keyProvider.get(),
                tokenProvider.get(),
                loggerProvider.get());
    }
}
