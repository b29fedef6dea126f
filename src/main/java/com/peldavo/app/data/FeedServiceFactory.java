/*
 * Injection factory that builds a FeedListPresenter by passing a DataRepository and a
 * FeedEntityHandler to AppDataModule.createFeedHandler and checking the result with
 * Preconditions.checkProvided. Both dependencies are resolved eagerly on each get, and nothing is
 * cached here.
 */
package com.peldavo.app.data;

import app.feed.FeedListPresenter;
import com.peldavo.app.domain.interactors.FeedEntityHandler;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import javax.inject.Provider;

public final class FeedServiceFactory implements ScopedProvider<FeedListPresenter> {
    private final AppDataModule module;
    private final Provider<DataRepository> userRepositoryProvider;
    private final Provider<FeedEntityHandler> feedEntityHandlerProvider;

    public FeedServiceFactory(AppDataModule module, Provider<DataRepository> userRepositoryProvider, Provider<FeedEntityHandler> feedEntityHandlerProvider) {
        this.module = module;
        this.userRepositoryProvider = userRepositoryProvider;
        this.feedEntityHandlerProvider = feedEntityHandlerProvider;
    }

    public static FeedServiceFactory create(AppDataModule module, Provider<DataRepository> userRepositoryProvider, Provider<FeedEntityHandler> feedEntityHandlerProvider) {
        return new FeedServiceFactory(module, userRepositoryProvider, feedEntityHandlerProvider);
    }

    /**
     * Static entry that skips the providers when both instances are already at hand.
     */
    public static FeedListPresenter provideFeedService(AppDataModule module, DataRepository userRepository, FeedEntityHandler feedEntityHandler) {
        return Preconditions.checkProvided(module.createFeedHandler(userRepository, feedEntityHandler));
    }

    @Override
    public FeedListPresenter get() {
        // DataRepository is requested before FeedEntityHandler, following argument order. If the
        // first provider throws, the second is never called.
        return provideFeedService(module,userRepositoryProvider.get(),feedEntityHandlerProvider.get());
    }
}
