/*
 * Static setters that each write one dependency into a named field of a
 * DocumentDetailsFragmentPresenter, for dependency injection wiring. The class keeps no state and
 * the methods do not rely on each other, so they can run in any order. Each one only assigns, with
 * no null check, so whatever is passed, null included, ends up in the field. Because the presenter
 * lives in another package, every field written here must stay public, and renaming one breaks the
 * matching setter.
 */
package app.document;

import android.content.ClipboardManager;
import android.content.Context;

import com.peldavo.app.data.DataRepository;
import com.peldavo.app.data.DocumentVerificationManager;
import com.peldavo.app.ui.main.profile.avatar.AvatarManager;
import com.peldavo.app.ui.main.profile.document.DocumentDetailsFragmentPresenter;

import app.documents.DocumentManager;
import app.documents.DocumentProcessingStarter2;
import notifications.DocumentNotificationManager;
import app.documents.notifications.DocumentStatusManager;
import app.documents.storage.DocumentStorage;
import app.documents4.DocumentBitmapSaver;
import app.documents4.DocumentDeletionInteractor;
import app.documents4.DocumentRepository;
import app.device.access.HidOrigoManager;
import app.di.presenters.DocumentGroupRepository;
import app.di.presenters.SmartHealthQrCodeProvider;
import face.capture.FaceProcessingPresenter;
import app.payment.PaymentPresenter;
import app.payment.service.PaymentService;
import app.share.DocumentCache;
import app.status.AppStatusManager2;
import doc.storage.DocumentFieldCache;
import doc.storage.DocumentImageUris;

import com.google.gson.Gson;


public final class DocumentDetailsMembersInjector {
  public static void injectAppDocumentManager(DocumentDetailsFragmentPresenter instance,
      DocumentRepository appDocumentManager) {
    instance.appDocumentManager = appDocumentManager;
  }

  public static void injectAppStatusManager(DocumentDetailsFragmentPresenter instance,
      AppStatusManager2 appStatusManager) {
    instance.appStatusManager = appStatusManager;
  }

  public static void injectAvatarManager(DocumentDetailsFragmentPresenter instance,
      AvatarManager avatarManager) {
    instance.avatarManager = avatarManager;
  }

  public static void injectClipboardManager(DocumentDetailsFragmentPresenter instance,
      ClipboardManager clipboardManager) {
    instance.clipboardManager = clipboardManager;
  }

  /**
   * The Context is stored exactly as passed; nothing here checks what kind of Context it is.
   */
  public static void injectContext(DocumentDetailsFragmentPresenter instance, Context context) {
    instance.context = context;
  }

  /**
   * The parameter is named apiService but is stored in dataRepository; callers supply a
   * DataRepository either way.
   */
  public static void injectDataRepository(DocumentDetailsFragmentPresenter instance, DataRepository apiService) {
    instance.dataRepository = apiService;
  }

  /**
   * A DocumentFieldCache is stored under the field name decryptedDataProvider.
   */
  public static void injectDecryptedDataProvider(DocumentDetailsFragmentPresenter instance,
      DocumentFieldCache decryptedDataProvider) {
    instance.decryptedDataProvider = decryptedDataProvider;
  }

  /**
   * Takes a DocumentBitmapSaver and stores it in documentAlertResultHandler.
   */
  public static void injectDocumentAlertResultHandler(DocumentDetailsFragmentPresenter instance,
      DocumentBitmapSaver documentAlertResultHandler) {
    instance.documentAlertResultHandler = documentAlertResultHandler;
  }

  public static void injectDocumentDeleteManager(DocumentDetailsFragmentPresenter instance,
      DocumentDeletionInteractor documentDeleteManager) {
    instance.documentDeleteManager = documentDeleteManager;
  }

  /**
   * Shares its parameter type with injectFamilyIdInteractor but writes only
   * documentGroupInteractor; the two fields are set independently and may hold the same object or
   * different ones.
   */
  public static void injectDocumentGroupInteractor(DocumentDetailsFragmentPresenter instance,
      DocumentGroupRepository documentGroupInteractor) {
    instance.documentGroupInteractor = documentGroupInteractor;
  }

  public static void injectDocumentManager(DocumentDetailsFragmentPresenter instance,
      DocumentManager documentManager) {
    instance.documentManager = documentManager;
  }

  public static void injectDocumentNotificationManager(DocumentDetailsFragmentPresenter instance,
      DocumentNotificationManager documentNotificationManager) {
    instance.documentNotificationManager = documentNotificationManager;
  }

  /**
   * A DocumentProcessingStarter2 is stored in documentProcessingStarter.
   */
  public static void injectDocumentProcessingStarter(DocumentDetailsFragmentPresenter instance,
      DocumentProcessingStarter2 documentProcessingStarter) {
    instance.documentProcessingStarter = documentProcessingStarter;
  }

  public static void injectDocumentStatusManager(DocumentDetailsFragmentPresenter instance,
      DocumentStatusManager documentStatusManager) {
    instance.documentStatusManager = documentStatusManager;
  }

  public static void injectDocumentStorage(DocumentDetailsFragmentPresenter instance,
      DocumentStorage documentStorage) {
    instance.documentStorage = documentStorage;
  }

  public static void injectDocumentUris(DocumentDetailsFragmentPresenter instance,
      DocumentImageUris documentUris) {
    instance.documentUris = documentUris;
  }

  /**
   * A FaceProcessingPresenter is stored in faceProcessingManager.
   */
  public static void injectFaceProcessingManager(DocumentDetailsFragmentPresenter instance,
      FaceProcessingPresenter faceProcessingManager) {
    instance.faceProcessingManager = faceProcessingManager;
  }

  /**
   * Writes familyidInteractor, spelled with a lower-case i, and leaves documentGroupInteractor
   * untouched.
   */
  public static void injectFamilyIdInteractor(DocumentDetailsFragmentPresenter instance,
      DocumentGroupRepository familyIdInteractor) {
    instance.familyidInteractor = familyIdInteractor;
  }

  /**
   * Stores the Gson instance in the gson field as given.
   */
  public static void injectGson(DocumentDetailsFragmentPresenter instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * The manager goes into the field named hidOrigo.
   */
  public static void injectHidOrigoManager(DocumentDetailsFragmentPresenter instance,
      HidOrigoManager hidOrigoManager) {
    instance.hidOrigo = hidOrigoManager;
  }

  /**
   * A PaymentPresenter is stored in paymentManager; paymentService is filled separately by
   * injectPaymentService.
   */
  public static void injectPaymentManager(DocumentDetailsFragmentPresenter instance,
      PaymentPresenter paymentManager) {
    instance.paymentManager = paymentManager;
  }

  public static void injectPaymentService(DocumentDetailsFragmentPresenter instance,
      PaymentService paymentService) {
    instance.paymentService = paymentService;
  }

  /**
   * A DocumentCache goes into shareStorage.
   */
  public static void injectShareStorage(DocumentDetailsFragmentPresenter instance,
      DocumentCache shareStorage) {
    instance.shareStorage = shareStorage;
  }

  /**
   * The SmartHealthQrCodeProvider is stored in smQrInteractor.
   */
  public static void injectSmQrInteractor(DocumentDetailsFragmentPresenter instance,
      SmartHealthQrCodeProvider smQrInteractor) {
    instance.smQrInteractor = smQrInteractor;
  }

  public static void injectVerificationManager(DocumentDetailsFragmentPresenter instance,
      DocumentVerificationManager verificationManager) {
    instance.verificationManager = verificationManager;
  }
}
