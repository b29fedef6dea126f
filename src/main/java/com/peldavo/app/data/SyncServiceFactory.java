/*
 * Injection factory that resolves an AccountApi, a ZendeskWrapper and a FolioSessionManager, in
 * that order, and hands them by position to the module, whose result is checked with
 * Preconditions.checkProvided before it is returned.
 */
package com.peldavo.app.data;

import app.api.AccountApi;
import app.di4.ZendeskWrapper;
import app.injection.cloudmessage.CloudMessageRegistrar;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import javax.inject.Provider;
import session.FolioSessionManager;

/**
 * Supplies the CloudMessageRegistrar from module.createCloudMessageRegistrationManager, using
 * AccountApi, ZendeskWrapper and FolioSessionManager.
 */
public final class SyncServiceFactory implements ScopedProvider<CloudMessageRegistrar> {
    private final AppDataModule module;
    private final Provider<AccountApi> apiProvider;
    private final Provider<ZendeskWrapper> retrofitProvider;
    private final Provider<FolioSessionManager> cacheProvider;

    /**
     * Only stores the module and three providers; none is resolved before get.
     */
    public SyncServiceFactory(AppDataModule module, Provider<AccountApi> apiProvider, Provider<ZendeskWrapper> retrofitProvider, Provider<FolioSessionManager> cacheProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.retrofitProvider = retrofitProvider;
        this.cacheProvider = cacheProvider;
    }

    public static SyncServiceFactory create(AppDataModule module, Provider<AccountApi> apiProvider, Provider<ZendeskWrapper> retrofitProvider, Provider<FolioSessionManager> cacheProvider) {
        return new SyncServiceFactory(module, apiProvider, retrofitProvider, cacheProvider);
    }

    /**
     * Static form for callers already holding all three values. The parameter order must match
     * createCloudMessageRegistrationManager, since position alone links them.
     */
    public static CloudMessageRegistrar provideSyncService(AppDataModule module, AccountApi api, ZendeskWrapper retrofit, FolioSessionManager cache) {
        return Preconditions.checkProvided(module.createCloudMessageRegistrationManager(api, retrofit, cache));
    }

    @Override
    public CloudMessageRegistrar get() {
        // All three providers are called eagerly on each get, left to right. If one throws, the
        // later ones are skipped and no registrar is built.
        return provideSyncService(module,apiProvider.get(),retrofitProvider.get(),cacheProvider.get());
    }
}
