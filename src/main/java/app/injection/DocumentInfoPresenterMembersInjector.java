/*
 * Each static setter writes one dependency straight into a field of DocumentInfoActivityPresenter.
 * That presenter sits in another package, so these fields must be public. No setter checks for
 * null or for an earlier value, and calling one again replaces the field. The setters do not
 * depend on each other and can run in any order, but a field stays unset until its own setter has
 * run.
 */
package app.injection;

import android.content.ClipboardManager;
import android.content.res.Resources;

import com.peldavo.app.presentation.mvp.activities.document.info.DocumentInfoActivityPresenter;


import app.documents4.DocumentDeletionInteractor;
import app.documents4.DocumentRepository;
import app.status.AppStatusManager2;
import doc.storage.DocumentFieldCache;
import doc.storage.DocumentImageUris;

public final class DocumentInfoPresenterMembersInjector {
  /**
   * Some parameter names differ from the field they fill: here router goes into appStatusManager.
   * The field name decides which presenter member is set.
   */
  public static void injectRouter(DocumentInfoActivityPresenter instance,
      AppStatusManager2 router) {
    instance.appStatusManager = router;
  }

  public static void injectClipboardManager(DocumentInfoActivityPresenter instance,
      ClipboardManager clipboardManager) {
    instance.clipboardManager = clipboardManager;
  }

  public static void injectDataProvider(DocumentInfoActivityPresenter instance,
      DocumentFieldCache dataProvider) {
    instance.dataProvider = dataProvider;
  }

  public static void injectDocumentDeleteManager(DocumentInfoActivityPresenter instance,
      DocumentDeletionInteractor documentDeleteManager) {
    instance.documentDeleteManager = documentDeleteManager;
  }

  public static void injectDocumentManager(DocumentInfoActivityPresenter instance,
      DocumentRepository documentManager) {
    instance.documentManager = documentManager;
  }

  public static void injectDocumentUris(DocumentInfoActivityPresenter instance,
      DocumentImageUris documentUris) {
    instance.documentUris = documentUris;
  }

  public static void injectResources(DocumentInfoActivityPresenter instance, Resources resources) {
    instance.resources = resources;
  }
}
