/*
 * Supplies PhoneActionPresenter objects through the ScopedProvider interface: get() delegates to
 * the static provide, which calls the module's createPhoneActionPresenter and checks the result
 * with Preconditions.checkProvided.
 */
package app.di.providers;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class PhoneActionPresenterProvider implements ScopedProvider<PhoneActionPresenter> {
    private final ProviderModule module;

    public PhoneActionPresenterProvider(ProviderModule module) {
        this.module = module;
    }

    public static PhoneActionPresenterProvider create(ProviderModule module) {
        return new PhoneActionPresenterProvider(module);
    }

    public static PhoneActionPresenter provide(ProviderModule instance) {
        return Preconditions.checkProvided(instance.createPhoneActionPresenter());
    }

    @Override
    public PhoneActionPresenter get() {
        // Each call goes back to the module, and the base ProviderModule creates a new presenter
        // per call.
        return provide(module);
    }
}
