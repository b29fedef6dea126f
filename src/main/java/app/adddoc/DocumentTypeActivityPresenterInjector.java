package app.adddoc;

import com.peldavo.app.ui.main.adddoc.DocumentTypeActivityPresenter;

import app.inject.MembersInjector;

import app.di2.DocumentCaptureHandler;

/**
 * Writes documentCaptureHandler straight into the presenter field, replacing any earlier value.
 * The field must stay non-private.
 */
public final class DocumentTypeActivityPresenterInjector implements MembersInjector<DocumentTypeActivityPresenter> {
    public static void injectDocumentCaptureHandler(DocumentTypeActivityPresenter documentTypeActivityPresenter, DocumentCaptureHandler documentCaptureHandler) {
        documentTypeActivityPresenter.documentCaptureHandler = documentCaptureHandler;
    }
}
