/*
 * Static setter that writes the capture handler straight into the presenter's
 * documentCaptureHandler field; no null check, so a null is stored as is.
 */
package app.adddoc;

import com.peldavo.app.ui.main.adddoc.DocumentTypeActivityPresenter;


import app.di2.DocumentCaptureHandler;

public final class DocumentTypeActivityPresenterInjector {
    public static void injectDocumentCaptureHandler(DocumentTypeActivityPresenter documentTypeActivityPresenter, DocumentCaptureHandler documentCaptureHandler) {
        documentTypeActivityPresenter.documentCaptureHandler = documentCaptureHandler;
    }
}
