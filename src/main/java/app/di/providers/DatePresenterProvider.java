/*
 * Supplies DatePresenter objects through the ScopedProvider interface by delegating each request
 * to the stored module's createDatePresenter, checked by Preconditions.checkProvided.
 */
package app.di.providers;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class DatePresenterProvider implements ScopedProvider<DatePresenter> {
    private final ProviderModule module;

    public DatePresenterProvider(ProviderModule module) {
        this.module = module;
    }

    public static DatePresenterProvider create(ProviderModule module) {
        return new DatePresenterProvider(module);
    }

    public static DatePresenter provide(ProviderModule instance) {
        return Preconditions.checkProvided(instance.createDatePresenter());
    }

    @Override
    public DatePresenter get() {
        // No caching happens here, so with the base ProviderModule each call yields a new
        // DatePresenter.
        return provide(module);
    }
}
