package app.di.presenters;

import app.documents4.AppDocumentManager;
import doc.storage.DocumentFieldCache;

import inject.runtime.c_2;

import rj.a_2;

public final class InteractorPresenterFactory implements c_2<BankCardRepository> {
    private final a_2<AppDocumentManager> interactorProvider;

    private final a_2<DocumentFieldCache> repositoryProvider;

    public InteractorPresenterFactory(a_2<AppDocumentManager> interactorProvider, a_2<DocumentFieldCache> repositoryProvider) {
        this.interactorProvider = interactorProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public BankCardRepository get() {
        // Both providers are read on every get(), and each call builds a new BankCardRepository.
        // Nothing is cached here.
        return provideInteractorPresenter(interactorProvider.get(), repositoryProvider.get());
    }

    public static InteractorPresenterFactory create(a_2<AppDocumentManager> interactorProvider, a_2<DocumentFieldCache> repositoryProvider) {
        return new InteractorPresenterFactory(interactorProvider, repositoryProvider);
    }

    /**
     * Argument order follows the BankCardRepository constructor: the document manager first, then
     * the field cache.
     */
    public static BankCardRepository provideInteractorPresenter(AppDocumentManager interactor, DocumentFieldCache repository) {
        return new BankCardRepository(interactor, repository);
    }
}
