package share;

import android.content.Context;

import com.peldavo.app.presentation.mvp.activities.document.share.DocumentShareFragmentPresenter;

import app.documents4.AppDocumentManager;
import app.documents.storage.DocumentStorage;
import interactors.DocumentGroupInteractor;
import app.share.DocumentCache;
import doc.storage.DocumentImageUris;

// Field injection helpers for DocumentShareFragmentPresenter.
public final class DocumentSharePresenterInjector implements ei.b_2<DocumentShareFragmentPresenter> {
  /**
   * Assigns the field directly, so context must stay accessible from this package.
   */
  public static void injectContext(DocumentShareFragmentPresenter instance, Context context) {
    instance.context = context;
  }

  /**
   * Writes documentGroupInteractor; the parameter name differs from the field it sets.
   */
  public static void injectDocumentStorage(DocumentShareFragmentPresenter instance, DocumentGroupInteractor documentStorage) {
    instance.documentGroupInteractor = documentStorage;
  }

  /**
   * Writes documentManager.
   */
  public static void injectDocumentRepository(DocumentShareFragmentPresenter instance,
                                              AppDocumentManager documentRepository) {
    instance.documentManager = documentRepository;
  }

  /**
   * Writes documentStorage.
   */
  public static void injectShareLinkRepository(DocumentShareFragmentPresenter instance,
                                               DocumentStorage shareLinkRepository) {
    instance.documentStorage = shareLinkRepository;
  }

  /**
   * Writes documentUris.
   */
  public static void injectFileManager(DocumentShareFragmentPresenter instance, DocumentImageUris fileManager) {
    instance.documentUris = fileManager;
  }

  /**
   * Writes shareStorage.
   */
  public static void injectResourceProvider(DocumentShareFragmentPresenter instance,
                                            DocumentCache resourceProvider) {
    instance.shareStorage = resourceProvider;
  }
}
