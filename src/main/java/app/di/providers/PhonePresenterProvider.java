/*
 * Supplies PhonePresenter objects through the ScopedProvider interface by delegating to the stored
 * module's createPhonePresenter, with the result passed through Preconditions.checkProvided.
 */
package app.di.providers;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class PhonePresenterProvider implements ScopedProvider<PhonePresenter> {
    private final ProviderModule module;

    public PhonePresenterProvider(ProviderModule module) {
        this.module = module;
    }

    public static PhonePresenterProvider create(ProviderModule module) {
        return new PhonePresenterProvider(module);
    }

    public static PhonePresenter provide(ProviderModule instance) {
        return Preconditions.checkProvided(instance.createPhonePresenter());
    }

    @Override
    public PhonePresenter get() {
        // No instance is cached, so with the base ProviderModule each call returns a new
        // PhonePresenter.
        return provide(module);
    }
}
