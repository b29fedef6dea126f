/*
 * Supplies a BankCardRepository to the injection graph by pulling an AppDocumentManager and a
 * DocumentFieldCache from two providers and passing both to the repository constructor in that
 * order.
 */
package app.di.presenters;

import app.documents4.AppDocumentManager;
import doc.storage.DocumentFieldCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractorPresenterFactory implements Factory<BankCardRepository> {
    private final Provider<AppDocumentManager> interactorProvider;

    private final Provider<DocumentFieldCache> repositoryProvider;

    public InteractorPresenterFactory(Provider<AppDocumentManager> interactorProvider, Provider<DocumentFieldCache> repositoryProvider) {
        this.interactorProvider = interactorProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public BankCardRepository get() {
        // Both providers are asked again on every call and a new repository is constructed each
        // time; nothing is kept between calls.
        return provideInteractorPresenter(interactorProvider.get(), repositoryProvider.get());
    }

    public static InteractorPresenterFactory create(Provider<AppDocumentManager> interactorProvider, Provider<DocumentFieldCache> repositoryProvider) {
        return new InteractorPresenterFactory(interactorProvider, repositoryProvider);
    }

    /**
     * Usable without a factory instance when the two dependencies are already at hand.
     */
    public static BankCardRepository provideInteractorPresenter(AppDocumentManager interactor, DocumentFieldCache repository) {
        return new BankCardRepository(interactor, repository);
    }
}
