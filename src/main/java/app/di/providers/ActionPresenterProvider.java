/*
 * Supplies ActionPresenter objects through the ScopedProvider interface: get() hands the stored
 * module to the static provide, which calls createActionPresenter and passes the result through
 * Preconditions.checkProvided.
 */
package app.di.providers;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ActionPresenterProvider implements ScopedProvider<ActionPresenter> {
    private final ProviderModule module;

    public ActionPresenterProvider(ProviderModule module) {
        this.module = module;
    }

    public static ActionPresenterProvider create(ProviderModule module) {
        return new ActionPresenterProvider(module);
    }

    public static ActionPresenter provide(ProviderModule instance) {
        return Preconditions.checkProvided(instance.createActionPresenter());
    }

    @Override
    public ActionPresenter get() {
        // Nothing is cached, so each call asks the module again; the base ProviderModule builds a
        // new presenter every time.
        return provide(module);
    }
}
