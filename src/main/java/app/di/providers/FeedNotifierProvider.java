/*
 * Supplies FeedNotifier objects through the ScopedProvider interface by calling createFeedNotifier
 * on the stored module and passing the result through Preconditions.checkProvided.
 */
package app.di.providers;

import feed.FeedNotifier;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class FeedNotifierProvider implements ScopedProvider<FeedNotifier> {
    private final ProviderModule module;

    public FeedNotifierProvider(ProviderModule module) {
        this.module = module;
    }

    public static FeedNotifierProvider create(ProviderModule module) {
        return new FeedNotifierProvider(module);
    }

    public static FeedNotifier provide(ProviderModule instance) {
        return Preconditions.checkProvided(instance.createFeedNotifier());
    }

    @Override
    public FeedNotifier get() {
        // Nothing is held between calls, so the base ProviderModule hands back a new FeedNotifier
        // each time.
        return provide(module);
    }
}
