/*
 * Wires twelve dependencies into a DocumentChooserFragmentPresenter, with one static method per
 * field. Each method copies its argument into the field unchanged, null included, and does nothing
 * else. Several fields and methods carry names that differ from the type they hold, so when
 * wiring, match by the declared parameter type.
 */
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
 * overwrites any earlier value, so the calls can run in any order.
 */
public final class DocumentChooserFragmentPresenterInjector {
  /**
   * Takes an AppStatusManager2 and stores it in appStatusManager.
   */
  public static void injectAppStatusManager(DocumentChooserFragmentPresenter instance,
      AppStatusManager2 appStatusManager2) {
    instance.appStatusManager = appStatusManager2;
  }

  public static void injectAvatarManager(DocumentChooserFragmentPresenter instance,
      AvatarManager avatarManager) {
    instance.avatarManager = avatarManager;
  }

  /**
   * The field is named countryManager, but the value stored is a CountryRepository.
   */
  public static void injectCountryManager(DocumentChooserFragmentPresenter instance,
      CountryRepository countryRepository) {
    instance.countryManager = countryRepository;
  }

  /**
   * Method and field are named for an alert result handler, but the argument and stored value are
   * a DocumentBitmapSaver. A caller must supply that type whatever the name suggests.
   */
  public static void injectDocumentAlertResultHandler(DocumentChooserFragmentPresenter instance,
      DocumentBitmapSaver documentBitmapSaver) {
    instance.documentAlertResultHandler = documentBitmapSaver;
  }

  /**
   * Stores a SessionPresenter, not a chooser-manager type, in documentChooserManager.
   */
  public static void injectDocumentChooserManager(DocumentChooserFragmentPresenter instance,
      SessionPresenter sessionPresenter) {
    instance.documentChooserManager = sessionPresenter;
  }

  /**
   * documentDecryptedDataProvider receives a DocumentFieldCache.
   */
  public static void injectDocumentDecryptedDataProvider(DocumentChooserFragmentPresenter instance,
      DocumentFieldCache documentFieldCache) {
    instance.documentDecryptedDataProvider = documentFieldCache;
  }

  /**
   * documentDeleteManager receives a DocumentDeletionInteractor.
   */
  public static void injectDocumentDeleteManager(DocumentChooserFragmentPresenter instance,
      DocumentDeletionInteractor documentDeletionInteractor) {
    instance.documentDeleteManager = documentDeletionInteractor;
  }

  /**
   * documentGroupInteractor receives a DocumentGroupRepository.
   */
  public static void injectDocumentGroupInteractor(DocumentChooserFragmentPresenter instance,
      DocumentGroupRepository documentGroupRepository) {
    instance.documentGroupInteractor = documentGroupRepository;
  }

  /**
   * documentManager is filled with a DocumentRepository.
   */
  public static void injectDocumentManager(DocumentChooserFragmentPresenter instance,
      DocumentRepository documentRepository) {
    instance.documentManager = documentRepository;
  }

  /**
   * Takes DocumentProcessingStarter2, the only starter type this class imports.
   */
  public static void injectDocumentProcessingStarter(DocumentChooserFragmentPresenter instance,
      DocumentProcessingStarter2 documentProcessingStarter2) {
    instance.documentProcessingStarter = documentProcessingStarter2;
  }

  public static void injectDocumentStatusManager(DocumentChooserFragmentPresenter instance,
      DocumentStatusManager documentStatusManager) {
    instance.documentStatusManager = documentStatusManager;
  }

  public static void injectDocumentVerificationManager(
      DocumentChooserFragmentPresenter instance,
      DocumentVerificationManager documentVerificationManager) {
    instance.documentVerificationManager = documentVerificationManager;
  }
}
