/*
 * Static setters that each write one dependency straight into a field of a
 * DocumentChooserActivityPresenter. Each call overwrites that field with the argument as given,
 * null included, and touches nothing else, so the three calls may run in any order.
 */
package app.belvanix.view;

import app.documents.DocumentManager;
import app.documents.DocumentProcessingListener;

import com.peldavo.app.data.DocumentVerificationManager;
import com.peldavo.app.ui.main.profile.chooser.document.DocumentChooserActivityPresenter;


public final class DocumentChooserActivityPresenterInjector {
  public static void injectDocumentProcessing(DocumentChooserActivityPresenter instance,
      DocumentManager documentProcessing) {
    instance.documentProcessing = documentProcessing;
  }

  /**
   * The value goes into documentProcessingListener; no field named interactor is set.
   */
  public static void injectInteractor(DocumentChooserActivityPresenter instance,
      DocumentProcessingListener documentProcessingListener) {
    instance.documentProcessingListener = documentProcessingListener;
  }

  public static void injectDocumentVerificationManager(
      DocumentChooserActivityPresenter instance,
      DocumentVerificationManager documentVerificationManager) {
    instance.documentVerificationManager = documentVerificationManager;
  }
}
