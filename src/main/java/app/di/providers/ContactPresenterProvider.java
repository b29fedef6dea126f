/*
 * Supplies ContactPresenter objects through the ScopedProvider interface by calling
 * createContactPresenter on the stored module and passing the result through
 * Preconditions.checkProvided.
 */
package app.di.providers;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ContactPresenterProvider implements ScopedProvider<ContactPresenter> {
    private final ProviderModule module;

    public ContactPresenterProvider(ProviderModule module) {
        this.module = module;
    }

    public static ContactPresenterProvider create(ProviderModule module) {
        return new ContactPresenterProvider(module);
    }

    public static ContactPresenter provide(ProviderModule instance) {
        return Preconditions.checkProvided(instance.createContactPresenter());
    }

    @Override
    public ContactPresenter get() {
        // No instance is kept here, so each get() returns whatever the module creates on that
        // call, which for the base ProviderModule is a fresh object.
        return provide(module);
    }
}
