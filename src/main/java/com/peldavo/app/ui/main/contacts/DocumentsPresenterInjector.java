/*
 * Static setters, one per dependency, that each assign their argument to a package-visible field
 * of a DocumentsFragmentPresenter, so the presenter can be filled in after it is built. None of
 * them reads or checks anything. Call order therefore does not matter, a null argument leaves the
 * field null, and a second call replaces the earlier value.
 */
package com.peldavo.app.ui.main.contacts;

import com.squareup.picasso.Picasso;

import app.backup.ui.BackupRepository;
import app.documents4.DocumentRepository;
import notifications.DocumentNotificationManager;
import app.documents.notifications.DocumentStatusManager;
import app.di.presenters.DocumentGroupRepository;
import app.di.providers.DocumentPresenter;
import app.status.AppStatusManager2;
import doc.storage.DocumentFieldCache;
import doc.storage.DocumentImageUris;
import app.core.support.WalletGroupTypeStore;

/**
 * Has no state of its own; every member is static.
 */
public final class DocumentsPresenterInjector {
    /**
     * Each method name follows its parameter rather than the field it writes; here router goes
     * into appStatusManager.
     */
    public static void injectRouter(DocumentsFragmentPresenter documentsFragmentPresenter, AppStatusManager2 router) {
        documentsFragmentPresenter.appStatusManager = router;
    }

    public static void injectPreferences(DocumentsFragmentPresenter documentsFragmentPresenter, BackupRepository preferences) {
        documentsFragmentPresenter.backupManager = preferences;
    }

    public static void injectSettings(DocumentsFragmentPresenter documentsFragmentPresenter, DocumentFieldCache settings) {
        documentsFragmentPresenter.decryptedDataProvider = settings;
    }

    public static void injectSession(DocumentsFragmentPresenter documentsFragmentPresenter, DocumentGroupRepository session) {
        documentsFragmentPresenter.documentGroupInteractor = session;
    }

    public static void injectAccountInfo(DocumentsFragmentPresenter documentsFragmentPresenter, DocumentRepository accountInfo) {
        documentsFragmentPresenter.documentManager = accountInfo;
    }

    public static void injectDocumentRepository(DocumentsFragmentPresenter documentsFragmentPresenter, DocumentNotificationManager documentRepository) {
        documentsFragmentPresenter.documentNotificationManager = documentRepository;
    }

    public static void injectDocumentStore(DocumentsFragmentPresenter documentsFragmentPresenter, DocumentStatusManager documentStore) {
        documentsFragmentPresenter.documentStatusManager = documentStore;
    }

    /**
     * documentUris gets a plain DocumentImageUris, while the fragment takes the same type through
     * a Provider.
     */
    public static void injectCardStore(DocumentsFragmentPresenter documentsFragmentPresenter, DocumentImageUris cardStore) {
        documentsFragmentPresenter.documentUris = cardStore;
    }

    public static void injectTracker(DocumentsFragmentPresenter documentsFragmentPresenter, DocumentPresenter tracker) {
        documentsFragmentPresenter.documentsFragmentCM = tracker;
    }

    public static void injectPicasso(DocumentsFragmentPresenter documentsFragmentPresenter, Picasso picasso) {
        documentsFragmentPresenter.picasso = picasso;
    }

    public static void injectScreenStore(DocumentsFragmentPresenter documentsFragmentPresenter, WalletGroupTypeStore screenStore) {
        documentsFragmentPresenter.preferencesWrapper = screenStore;
    }
}
