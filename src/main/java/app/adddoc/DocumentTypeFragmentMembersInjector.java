/*
 * Static setters that write collaborators into fields of an existing DocumentTypeFragment; each
 * method stores its second argument in one field, overwriting any earlier value, with no null
 * check and no required call order.
 */
package app.adddoc;

import analytics.AnalyticsScreenInteractor2;

import app.documents.DocumentManager;

import applock.AppLockStateManager;

import com.galroro.sdk.entity.logger.Logger;
import com.peldavo.app.ui.main.adddoc.DocumentTypeFragment;


public final class DocumentTypeFragmentMembersInjector {
  /**
   * Sets the fragment's documentSupport field to the given AnalyticsScreenInteractor2.
   */
  public static void injectRouter(DocumentTypeFragment instance,
      AnalyticsScreenInteractor2 documentSupport) {
    instance.documentSupport = documentSupport;
  }

  public static void injectPresenter(DocumentTypeFragment instance, AppLockStateManager fragmentHelper) {
    instance.fragmentHelper = fragmentHelper;
  }

  public static void injectErrorHandler(DocumentTypeFragment instance,
      DocumentManager documentManager) {
    instance.documentManager = documentManager;
  }

  public static void injectLogger(DocumentTypeFragment instance, Logger logger) {
    instance.logger = logger;
  }
}
