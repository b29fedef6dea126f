/*
 * Supplies SessionPresenter objects through the ScopedProvider interface: get() forwards the
 * stored module to the static provide, which calls createSessionPresenter and applies
 * Preconditions.checkProvided.
 */
package app.di.providers;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class SessionPresenterProvider implements ScopedProvider<SessionPresenter> {
    private final ProviderModule module;

    public SessionPresenterProvider(ProviderModule module) {
        this.module = module;
    }

    public static SessionPresenterProvider create(ProviderModule module) {
        return new SessionPresenterProvider(module);
    }

    public static SessionPresenter provide(ProviderModule instance) {
        return Preconditions.checkProvided(instance.createSessionPresenter());
    }

    @Override
    public SessionPresenter get() {
        // No presenter is kept, so the base ProviderModule produces a new one on every call.
        return provide(module);
    }
}
