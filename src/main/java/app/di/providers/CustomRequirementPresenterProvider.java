/*
 * Supplies CustomRequirementPresenter objects through the ScopedProvider interface; the static
 * provide can also be called directly with any module, and both paths send
 * createCustomRequirementPresenter's result through Preconditions.checkProvided.
 */
package app.di.providers;

import app.requirements.presenter.CustomRequirementPresenter;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class CustomRequirementPresenterProvider implements ScopedProvider<CustomRequirementPresenter> {
    private final ProviderModule module;

    public CustomRequirementPresenterProvider(ProviderModule module) {
        this.module = module;
    }

    public static CustomRequirementPresenterProvider create(ProviderModule module) {
        return new CustomRequirementPresenterProvider(module);
    }

    public static CustomRequirementPresenter provide(ProviderModule instance) {
        return Preconditions.checkProvided(instance.createCustomRequirementPresenter());
    }

    @Override
    public CustomRequirementPresenter get() {
        // Because the provider stores no presenter, each get() triggers a new
        // createCustomRequirementPresenter call; the base module answers with a new object each
        // time.
        return provide(module);
    }
}
