/*
 * Supplies RetryPresenter objects through the ScopedProvider interface by delegating to
 * createRetryPresenter on the stored module, with the result checked by
 * Preconditions.checkProvided.
 */
package app.di.providers;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class RetryPresenterProvider implements ScopedProvider<RetryPresenter> {
    private final ProviderModule module;

    public RetryPresenterProvider(ProviderModule module) {
        this.module = module;
    }

    public static RetryPresenterProvider create(ProviderModule module) {
        return new RetryPresenterProvider(module);
    }

    public static RetryPresenter provide(ProviderModule instance) {
        return Preconditions.checkProvided(instance.createRetryPresenter());
    }

    @Override
    public RetryPresenter get() {
        // Each call asks the module again, and the base ProviderModule creates a new presenter
        // every time.
        return provide(module);
    }
}
