package app.belvanix.view;

import app.documents.DocumentProcessingStarter2;

import app.documents.notifications.DocumentStatusManager;

import com.peldavo.app.data.DocumentVerificationManager;
import com.peldavo.app.ui.main.profile.avatar.AvatarManager;
import com.peldavo.app.ui.main.profile.chooser.document.DocumentChooserFragmentPresenter;

import app.country.CountryRepository;
import app.di.presenters.DocumentGroupRepository;
import app.di.providers.SessionPresenter;
import app.documents4.DocumentBitmapSaver;
import app.documents4.DocumentDeletionInteractor;
import app.documents4.DocumentRepository;
import app.status.AppStatusManager2;
import doc.storage.DocumentFieldCache;


/**
 * Static setters for DocumentChooserFragmentPresenter. Each writes exactly one distinct field and
 * overwrites any earlier value, so the calls can run in any order. The method names do not match
 * what they set; the parameter type and the target field decide what is stored.
 */
public final class DocumentChooserFragmentPresenterInjector {
  public static void injectRouter(DocumentChooserFragmentPresenter instance,
      AppStatusManager2 appStatusManager2) {
    // Despite its name, this stores an AppStatusManager2 in appStatusManager.
    instance.appStatusManager = appStatusManager2;
  }

  public static void injectAvatarManager(DocumentChooserFragmentPresenter instance,
      AvatarManager avatarManager) {
    instance.avatarManager = avatarManager;
  }

  public static void injectResourceProvider(DocumentChooserFragmentPresenter instance,
      CountryRepository countryRepository) {
    instance.countryManager = countryRepository;
  }

  public static void injectDocumentRepository(DocumentChooserFragmentPresenter instance,
      DocumentBitmapSaver documentBitmapSaver) {
    instance.documentAlertResultHandler = documentBitmapSaver;
  }

  public static void injectUserRepository(DocumentChooserFragmentPresenter instance,
      SessionPresenter sessionPresenter) {
    // The documentChooserManager field receives a SessionPresenter.
    instance.documentChooserManager = sessionPresenter;
  }

  public static void injectDocumentInteractor(DocumentChooserFragmentPresenter instance,
      DocumentFieldCache documentFieldCache) {
    // documentDecryptedDataProvider is filled from a DocumentFieldCache.
    instance.documentDecryptedDataProvider = documentFieldCache;
  }

  public static void injectDocumentUploader(DocumentChooserFragmentPresenter instance,
      DocumentDeletionInteractor documentDeletionInteractor) {
    instance.documentDeleteManager = documentDeletionInteractor;
  }

  public static void injectCameraManager(DocumentChooserFragmentPresenter instance,
      DocumentGroupRepository documentGroupRepository) {
    // documentGroupInteractor is filled from a DocumentGroupRepository.
    instance.documentGroupInteractor = documentGroupRepository;
  }

  public static void injectAnalyticsTracker(DocumentChooserFragmentPresenter instance,
      DocumentRepository documentRepository) {
    instance.documentManager = documentRepository;
  }

  public static void injectInquiryInteractor(DocumentChooserFragmentPresenter instance,
      DocumentProcessingStarter2 documentProcessingStarter2) {
    instance.documentProcessingStarter = documentProcessingStarter2;
  }

  public static void injectDocumentStorage(DocumentChooserFragmentPresenter instance,
      DocumentStatusManager documentStatusManager) {
    instance.documentStatusManager = documentStatusManager;
  }

  public static void injectDocumentVerificationManager(
      DocumentChooserFragmentPresenter instance,
      DocumentVerificationManager documentVerificationManager) {
    instance.documentVerificationManager = documentVerificationManager;
  }
}
