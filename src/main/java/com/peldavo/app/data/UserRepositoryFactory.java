/*
 * Injection factory that builds a DataRepository through AppDataModule.createDataRepository from
 * twelve dependencies: AccountApi, DiApi, IdentityInquiryApi, ConfigApi, country data, Context,
 * Gson, a PreferencesStore, analytics, the channel helper, the session manager and document image
 * URIs. Eleven are resolved eagerly in get. DocumentImageUris alone is wrapped with
 * DoubleCheck.lazyOf and passed as a method reference, so it is requested only when the repository
 * first calls that reference. The result passes through Preconditions.checkProvided.
 */
package com.peldavo.app.data;

import android.content.Context;

import app.api.AccountApi;
import app.api.ConfigApi;
import app.api.DiApi;
import app.api.IdentityInquiryApi;
import app.country.CountryRepository;
import app.core.support.PreferencesStore;
import com.google.gson.Gson;
import com.peldavo.app.data.model.UserChannelHelper;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import doc.storage.DocumentImageUris;
import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import dagger.Lazy;
import javax.inject.Provider;
import session.FolioSessionManager;

public final class UserRepositoryFactory implements ScopedProvider<DataRepository> {
    private final AppDataModule module;
    private final Provider<AccountApi> apiProvider;
    private final Provider<DiApi> cacheProvider;
    private final Provider<IdentityInquiryApi> retrofitProvider;
    private final Provider<ConfigApi> preferencesProvider;
    /**
     * Supplies the CountryRepository passed fifth, after AccountApi, DiApi, IdentityInquiryApi and
     * ConfigApi.
     */
    private final Provider<CountryRepository> storageProvider;
    private final Provider<Context> contextProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<PreferencesStore> keyValueProvider;
    private final Provider<AnalyticsReporter> analyticsProvider;
    private final Provider<UserChannelHelper> channelHelperProvider;
    /**
     * Supplies the FolioSessionManager passed eleventh, just before the deferred
     * DocumentImageUris.
     */
    private final Provider<FolioSessionManager> sessionProvider;
    /**
     * Never resolved in get; it is only captured by a lazy wrapper, deferring the
     * DocumentImageUris until the repository uses it.
     */
    private final Provider<DocumentImageUris> tracerProvider;

    /**
     * Stores the module and twelve providers without resolving any.
     */
    public UserRepositoryFactory(AppDataModule module, Provider<AccountApi> apiProvider, Provider<DiApi> cacheProvider, Provider<IdentityInquiryApi> retrofitProvider, Provider<ConfigApi> preferencesProvider, Provider<CountryRepository> storageProvider, Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<PreferencesStore> keyValueProvider, Provider<AnalyticsReporter> analyticsProvider, Provider<UserChannelHelper> channelHelperProvider, Provider<FolioSessionManager> sessionProvider, Provider<DocumentImageUris> tracerProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.cacheProvider = cacheProvider;
        this.retrofitProvider = retrofitProvider;
        this.preferencesProvider = preferencesProvider;
        this.storageProvider = storageProvider;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
        this.keyValueProvider = keyValueProvider;
        this.analyticsProvider = analyticsProvider;
        this.channelHelperProvider = channelHelperProvider;
        this.sessionProvider = sessionProvider;
        this.tracerProvider = tracerProvider;
    }

    public static UserRepositoryFactory create(AppDataModule module, Provider<AccountApi> apiProvider, Provider<DiApi> cacheProvider, Provider<IdentityInquiryApi> retrofitProvider, Provider<ConfigApi> preferencesProvider, Provider<CountryRepository> storageProvider, Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<PreferencesStore> keyValueProvider, Provider<AnalyticsReporter> analyticsProvider, Provider<UserChannelHelper> channelHelperProvider, Provider<FolioSessionManager> sessionProvider, Provider<DocumentImageUris> tracerProvider) {
        return new UserRepositoryFactory(module, apiProvider, cacheProvider, retrofitProvider, preferencesProvider, storageProvider, contextProvider, gsonProvider, keyValueProvider, analyticsProvider, channelHelperProvider, sessionProvider, tracerProvider);
    }

    /**
     * Only the last parameter is Lazy, and tracer::get binds to that Lazy. createDataRepository
     * therefore receives a supplier that, under the Lazy contract, returns one shared
     * DocumentImageUris on every call, while the other eleven arguments arrive as instances.
     * Argument order is positional and must match the module method.
     */
    public static DataRepository provideUserRepository(AppDataModule module, AccountApi api, DiApi cache, IdentityInquiryApi retrofit, ConfigApi preferences, CountryRepository storage, Context context, Gson gson, PreferencesStore keyValue, AnalyticsReporter analytics, UserChannelHelper channelHelper, FolioSessionManager session, Lazy<DocumentImageUris> tracer) {
        return Preconditions.checkProvided(module.createDataRepository(api, cache, retrofit, preferences, storage, context, gson, keyValue, analytics, channelHelper, session, tracer::get));
    }

    @Override
    public DataRepository get() {
        // Eleven providers run left to right, from AccountApi to FolioSessionManager. A throw in
        // any of them stops the call before createDataRepository, and the lazy wrapper only
        // captures its provider.
        return provideUserRepository(module,apiProvider.get(),cacheProvider.get(),retrofitProvider.get(),preferencesProvider.get(),storageProvider.get(),contextProvider.get(),gsonProvider.get(),keyValueProvider.get(),analyticsProvider.get(),channelHelperProvider.get(),sessionProvider.get(),DoubleCheck.lazyOf(tracerProvider));
    }
}
