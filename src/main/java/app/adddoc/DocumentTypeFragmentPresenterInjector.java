/*
 * Writes the given DocumentCaptureHandler into the documentCaptureResultHandler field of a
 * DocumentTypeFragmentPresenter, replacing whatever that field held; nothing else on the presenter
 * changes.
 */
package app.adddoc;

import com.peldavo.app.ui.main.adddoc.DocumentTypeFragmentPresenter;


import app.di2.DocumentCaptureHandler;

public final class DocumentTypeFragmentPresenterInjector {
  public static void injectDocumentTypeStore(DocumentTypeFragmentPresenter instance,
      DocumentCaptureHandler documentCaptureResultHandler) {
    instance.documentCaptureResultHandler = documentCaptureResultHandler;
  }
}
