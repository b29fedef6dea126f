/*
 * Sets two dependencies on an AskSelfiePresenter by direct field writes, the AppDocumentManager
 * into appDocumentManager and the DocumentGroupRepository into documentGroupInteractor; the two
 * calls are independent and may run in either order.
 */
package app.main;

import com.peldavo.app.ui.main.profile.askselfie.AskSelfiePresenter;


import app.di.presenters.DocumentGroupRepository;
import app.documents4.AppDocumentManager;

public final class AskSelfiePresenterMembersInjector {
    public static void injectInteractor(AskSelfiePresenter instance, AppDocumentManager appDocumentManager) {
        instance.appDocumentManager = appDocumentManager;
    }

    public static void injectDocumentGroupRepository(AskSelfiePresenter instance, DocumentGroupRepository documentGroupInteractor) {
        instance.documentGroupInteractor = documentGroupInteractor;
    }
}
