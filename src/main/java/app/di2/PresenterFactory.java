/*
 * Builds a DocumentCaptureHandler directly with new, with no module and no
 * Preconditions.checkProvided step. Every get therefore returns a fresh handler made from the
 * current values of the five providers.
 */
package app.di2;

import app.analytics.AppAnalytics;
import app.di.presenters.BankCardRepository;
import app.di.presenters.DocumentGroupRepository;
import app.documents.DocumentProcessingStarter2;
import app.documents4.DocumentRepository;
import javax.inject.Provider;
import inject.runtime.ScopedProvider;

public final class PresenterFactory implements ScopedProvider<DocumentCaptureHandler> {

    /**
     * Field names do not follow the types: dataSourceProvider supplies the DocumentRepository,
     * resourcesProvider the DocumentProcessingStarter2, validatorProvider the BankCardRepository,
     * helperProvider the AppAnalytics and mapperProvider the DocumentGroupRepository.
     */
    private final Provider<DocumentRepository> dataSourceProvider;

    private final Provider<DocumentProcessingStarter2> resourcesProvider;

    private final Provider<BankCardRepository> validatorProvider;

    private final Provider<AppAnalytics> helperProvider;

    private final Provider<DocumentGroupRepository> mapperProvider;


    public PresenterFactory(
            Provider<DocumentRepository> dataSourceProvider,
            Provider<DocumentProcessingStarter2> resourcesProvider,
            Provider<BankCardRepository> validatorProvider,
            Provider<AppAnalytics> helperProvider,
            Provider<DocumentGroupRepository> mapperProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.resourcesProvider = resourcesProvider;
        this.validatorProvider = validatorProvider;
        this.helperProvider = helperProvider;
        this.mapperProvider = mapperProvider;
    }

    public static PresenterFactory create(
            Provider<DocumentRepository> dataSourceProvider,
            Provider<DocumentProcessingStarter2> resourcesProvider,
            Provider<BankCardRepository> validatorProvider,
            Provider<AppAnalytics> helperProvider,
            Provider<DocumentGroupRepository> mapperProvider
    ) {
        return new PresenterFactory(dataSourceProvider, resourcesProvider, validatorProvider, helperProvider, mapperProvider);
    }

    public static DocumentCaptureHandler newPresenter(
            DocumentRepository model, DocumentProcessingStarter2 resources, BankCardRepository validator,
            AppAnalytics helper, DocumentGroupRepository mapper) {
        // Arguments reach the constructor in the order repository, processing starter, bank card
        // repository, analytics, group repository.
        return new DocumentCaptureHandler(model, resources, validator, helper, mapper);
    }

    @Override
    public DocumentCaptureHandler get() {
        // The providers are read top to bottom. An exception from one stops the rest, and no
        // handler is built.
        return newPresenter(
                dataSourceProvider.get(),
                resourcesProvider.get(),
                validatorProvider.get(),
                helperProvider.get(),
                mapperProvider.get());
    }
}
