/*
 * Injection factory that builds a FeedEntityHandler through AppDataModule.createFeedEntityHandler
 * from seven dependencies. Five are resolved in get. DataRepository and FeedsSyncManager are
 * wrapped with DoubleCheck.lazyOf and reach the module as method references, so those two are
 * requested from their providers only when the handler first invokes the references.
 */
package com.peldavo.app.data;

import com.peldavo.app.data.model.UserChannelHelper;
import com.peldavo.app.domain.interactors.FeedEntityHandler;
import com.peldavo.app.domain.interactors.analytics.DirectionalFeedAnalytics;

import gh.RxBus;
import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import dagger.Lazy;
import javax.inject.Provider;

import app.core.support.PreferencesStore;

public final class FeedEntityHandlerFactory implements ScopedProvider<FeedEntityHandler> {
    private final AppDataModule module;
    private final Provider<RxBus> apiProvider;
    private final Provider<FeedRepository> feedProvider;
    private final Provider<DataRepository> userRepositoryProvider;
    private final Provider<FeedsSyncManager> feedsSyncProvider;
    private final Provider<DirectionalFeedAnalytics> analyticsProvider;
    private final Provider<PreferencesStore> storageProvider;
    private final Provider<UserChannelHelper> channelHelperProvider;

    /**
     * Only stores the providers; all resolution, lazy or not, starts in get.
     */
    public FeedEntityHandlerFactory(AppDataModule module, Provider<RxBus> apiProvider, Provider<FeedRepository> feedProvider, Provider<DataRepository> userRepositoryProvider, Provider<FeedsSyncManager> feedsSyncProvider, Provider<DirectionalFeedAnalytics> analyticsProvider, Provider<PreferencesStore> storageProvider, Provider<UserChannelHelper> channelHelperProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.feedProvider = feedProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.feedsSyncProvider = feedsSyncProvider;
        this.analyticsProvider = analyticsProvider;
        this.storageProvider = storageProvider;
        this.channelHelperProvider = channelHelperProvider;
    }

    public static FeedEntityHandlerFactory create(AppDataModule module, Provider<RxBus> apiProvider, Provider<FeedRepository> feedProvider, Provider<DataRepository> userRepositoryProvider, Provider<FeedsSyncManager> feedsSyncProvider, Provider<DirectionalFeedAnalytics> analyticsProvider, Provider<PreferencesStore> storageProvider, Provider<UserChannelHelper> channelHelperProvider) {
        return new FeedEntityHandlerFactory(module, apiProvider, feedProvider, userRepositoryProvider, feedsSyncProvider, analyticsProvider, storageProvider, channelHelperProvider);
    }

    /**
     * userRepository::get and feedsSync::get bind to the Lazy objects, not to instances, so the
     * module receives suppliers in its third and fourth positions. Under the Lazy contract, every
     * invocation of a supplier yields the same instance.
     */
    public static FeedEntityHandler provideFeedEntityHandler(AppDataModule module, RxBus api, FeedRepository feed, Lazy<DataRepository> userRepository, Lazy<FeedsSyncManager> feedsSync, DirectionalFeedAnalytics analytics, PreferencesStore storage, UserChannelHelper channelHelper) {
        return Preconditions.checkProvided(module.createFeedEntityHandler(api, feed, userRepository::get, feedsSync::get, analytics, storage, channelHelper));
    }

    @Override
    public FeedEntityHandler get() {
        // The eager arguments are resolved left to right. The two lazyOf wrappers only capture
        // their providers, so a failure in building DataRepository or FeedsSyncManager surfaces at
        // the handler's first use rather than here.
        return provideFeedEntityHandler(module,apiProvider.get(),feedProvider.get(),DoubleCheck.lazyOf(userRepositoryProvider),DoubleCheck.lazyOf(feedsSyncProvider),analyticsProvider.get(),storageProvider.get(), channelHelperProvider.get());
    }
}
