/*
 * Supplies an AnalyticsDocument. get fetches an AnalyticsDocumentInteractor from its provider and
 * passes it, together with the AppModule2, to the static provideAnalyticsDocument. That method
 * calls the module and returns the result through Preconditions.checkProvided.
 */
package app.di2;

import com.peldavo.app.domain.interactors.analytics.AnalyticsDocumentInteractor;

import app.analytics2.AnalyticsDocument;
import javax.inject.Provider;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class AnalyticsDocumentProviderFactory implements ScopedProvider<AnalyticsDocument> {

    private final AppModule2 module;

    private final Provider<AnalyticsDocumentInteractor> interactorProvider;

    public AnalyticsDocumentProviderFactory(AppModule2 module,
                                            Provider<AnalyticsDocumentInteractor> interactorProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
    }

    public static AnalyticsDocumentProviderFactory create(AppModule2 module,
                                                          Provider<AnalyticsDocumentInteractor> interactorProvider) {
        return new AnalyticsDocumentProviderFactory(module, interactorProvider);
    }

    public static AnalyticsDocument provideAnalyticsDocument(AppModule2 module, AnalyticsDocumentInteractor interactor) {
        return Preconditions.checkProvided(module.provideAnalyticsDocument(interactor));
    }

    @Override
    public AnalyticsDocument get() {
        // The interactor is requested again on every get. Whether it is a shared object depends on
        // the provider handed to create.
        return provideAnalyticsDocument(module, interactorProvider.get());
    }
}
