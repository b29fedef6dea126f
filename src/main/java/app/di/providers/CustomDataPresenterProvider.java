/*
 * Supplies CustomDataPresenter objects through the ScopedProvider interface: create and the
 * constructor store a ProviderModule, and get() delegates to the static provide, which calls
 * createCustomDataPresenter and checks the result with Preconditions.checkProvided.
 */
package app.di.providers;

import app.requirements.presenter.CustomDataPresenter;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class CustomDataPresenterProvider implements ScopedProvider<CustomDataPresenter> {
    private final ProviderModule module;

    public CustomDataPresenterProvider(ProviderModule module) {
        this.module = module;
    }

    public static CustomDataPresenterProvider create(ProviderModule module) {
        return new CustomDataPresenterProvider(module);
    }

    public static CustomDataPresenter provide(ProviderModule instance) {
        return Preconditions.checkProvided(instance.createCustomDataPresenter());
    }

    @Override
    public CustomDataPresenter get() {
        // Each call reaches the module again, so the base ProviderModule yields a new presenter
        // every time.
        return provide(module);
    }
}
