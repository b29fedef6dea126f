/*
 * Supplies TogglePresenter objects through the ScopedProvider interface; get() delegates to the
 * static provide, which calls createTogglePresenter and checks the result with
 * Preconditions.checkProvided.
 */
package app.di.providers;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class TogglePresenterProvider implements ScopedProvider<TogglePresenter> {
    private final ProviderModule module;

    public TogglePresenterProvider(ProviderModule module) {
        this.module = module;
    }

    public static TogglePresenterProvider create(ProviderModule module) {
        return new TogglePresenterProvider(module);
    }

    public static TogglePresenter provide(ProviderModule instance) {
        return Preconditions.checkProvided(instance.createTogglePresenter());
    }

    @Override
    public TogglePresenter get() {
        // The module is consulted on every call, so the base ProviderModule returns a new
        // presenter each time.
        return provide(module);
    }
}
