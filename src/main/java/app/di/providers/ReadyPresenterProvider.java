/*
 * Supplies ReadyPresenter objects through the ScopedProvider interface by calling the stored
 * module's createReadyPresenter and passing the result through Preconditions.checkProvided.
 */
package app.di.providers;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ReadyPresenterProvider implements ScopedProvider<ReadyPresenter> {
    private final ProviderModule module;

    public ReadyPresenterProvider(ProviderModule module) {
        this.module = module;
    }

    public static ReadyPresenterProvider create(ProviderModule module) {
        return new ReadyPresenterProvider(module);
    }

    public static ReadyPresenter provide(ProviderModule instance) {
        return Preconditions.checkProvided(instance.createReadyPresenter());
    }

    @Override
    public ReadyPresenter get() {
        // Nothing is cached here, so the base ProviderModule yields a new ReadyPresenter on each
        // call.
        return provide(module);
    }
}
