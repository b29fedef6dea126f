/*
 * Supplies TimerPresenter objects through the ScopedProvider interface by calling the stored
 * module's createTimerPresenter and passing the result through Preconditions.checkProvided.
 */
package app.di.providers;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class TimerPresenterProvider implements ScopedProvider<TimerPresenter> {
    private final ProviderModule module;

    public TimerPresenterProvider(ProviderModule module) {
        this.module = module;
    }

    public static TimerPresenterProvider create(ProviderModule module) {
        return new TimerPresenterProvider(module);
    }

    public static TimerPresenter provide(ProviderModule instance) {
        return Preconditions.checkProvided(instance.createTimerPresenter());
    }

    @Override
    public TimerPresenter get() {
        // With nothing cached, each call returns a new TimerPresenter when the base ProviderModule
        // is used.
        return provide(module);
    }
}
