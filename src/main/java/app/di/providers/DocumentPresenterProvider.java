/*
 * Supplies DocumentPresenter objects through the ScopedProvider interface; get() forwards to the
 * static provide, which calls createDocumentPresenter and applies Preconditions.checkProvided to
 * its result.
 */
package app.di.providers;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class DocumentPresenterProvider implements ScopedProvider<DocumentPresenter> {
    private final ProviderModule module;

    public DocumentPresenterProvider(ProviderModule module) {
        this.module = module;
    }

    public static DocumentPresenterProvider create(ProviderModule module) {
        return new DocumentPresenterProvider(module);
    }

    public static DocumentPresenter provide(ProviderModule instance) {
        return Preconditions.checkProvided(instance.createDocumentPresenter());
    }

    @Override
    public DocumentPresenter get() {
        // The module is asked on every call, so the base ProviderModule produces a new presenter
        // each time.
        return provide(module);
    }
}
