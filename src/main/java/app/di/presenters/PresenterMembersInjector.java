/*
 * Sets the dependencies of a FeedDocumentHandler one field at a time: each static method writes
 * its argument into a single field of the given instance and does nothing else. The sixteen
 * methods do not depend on one another, so they can run in any order once the handler exists, and
 * each field keeps its previous value until its own method runs.
 */
package app.di.presenters;

import com.squareup.picasso.Picasso;
import com.peldavo.app.data.DataRepository;
import com.peldavo.app.domain.interactors.FeedEntityHandler;
import com.peldavo.app.domain.interactors.analytics.AnalyticsDocumentInteractor;
import com.peldavo.app.domain.interactors.analytics.DirectionalFeedAnalytics;
import com.peldavo.core.db.AppDbHelper;


import app.backup.ui.BackupRepository;
import app.device.access.HidOrigoManager;
import app.documents.DocumentProcessingStarter2;
import app.documents.storage.DocumentStorage;
import app.documents3.DocumentManager;
import app.documents4.AppDocumentManager;
import app.documents4.DocumentStore;
import doc.storage.DocumentFieldCache;
import doc.storage.DocumentImageUris;

/**
 * Writes from here need the FeedDocumentHandler fields to be visible to this package; there is no
 * null check, so a null argument is stored as is, and a repeated call replaces the earlier value.
 */
public final class PresenterMembersInjector {
    public static void injectAnalyticsInteractor(FeedDocumentHandler instance, DirectionalFeedAnalytics analyticsRequestsInteractor) {
        instance.analyticsRequestsInteractor = analyticsRequestsInteractor;
    }

    public static void injectInteractor(FeedDocumentHandler instance, AppDocumentManager appDocumentManager) {
        instance.appDocumentManager = appDocumentManager;
    }

    /**
     * Writes the BackupRepository argument into the backupManager field.
     */
    public static void injectMessageSource(FeedDocumentHandler instance, BackupRepository backupManager) {
        instance.backupManager = backupManager;
    }

    public static void injectAppDataSource(FeedDocumentHandler instance, DataRepository dataRepository) {
        instance.dataRepository = dataRepository;
    }

    public static void injectDbHelper(FeedDocumentHandler instance, AppDbHelper appDbHelper) {
        instance.appDbHelper = appDbHelper;
    }

    /**
     * Writes the DocumentStore argument into the documentCache field.
     */
    public static void injectRouter(FeedDocumentHandler instance, DocumentStore documentCache) {
        instance.documentCache = documentCache;
    }

    /**
     * Writes the DocumentManager argument into the documentCapture field.
     */
    public static void injectSettings(FeedDocumentHandler instance, DocumentManager documentCapture) {
        instance.documentCapture = documentCapture;
    }

    public static void injectRepository(FeedDocumentHandler instance, DocumentFieldCache documentDecryptedDataProvider) {
        instance.documentDecryptedDataProvider = documentDecryptedDataProvider;
    }

    public static void injectDocumentGroupRepository(FeedDocumentHandler instance, DocumentGroupRepository documentGroupInteractor) {
        instance.documentGroupInteractor = documentGroupInteractor;
    }

    public static void injectAnalytics(FeedDocumentHandler instance, AnalyticsDocumentInteractor documentInteractor) {
        instance.documentInteractor = documentInteractor;
    }

    /**
     * Writes the DocumentProcessingStarter2 argument into the documentProcessingStarter field.
     */
    public static void injectPreferences(FeedDocumentHandler instance, DocumentProcessingStarter2 documentProcessingStarter) {
        instance.documentProcessingStarter = documentProcessingStarter;
    }

    /**
     * Writes the DocumentStorage argument into the documentStorage field.
     */
    public static void injectResourceProvider(FeedDocumentHandler instance, DocumentStorage documentStorage) {
        instance.documentStorage = documentStorage;
    }

    /**
     * Writes the DocumentImageUris argument into the documentUris field.
     */
    public static void injectNavigator(FeedDocumentHandler instance, DocumentImageUris documentUris) {
        instance.documentUris = documentUris;
    }

    public static void injectFeedEntityHandler(FeedDocumentHandler instance, FeedEntityHandler feedEntityHandler) {
        instance.feedEntityHandler = feedEntityHandler;
    }

    /**
     * Writes the HidOrigoManager argument into the hidOrigo field.
     */
    public static void injectSchedulers(FeedDocumentHandler instance, HidOrigoManager hidOrigo) {
        instance.hidOrigo = hidOrigo;
    }

    /**
     * Writes the Picasso argument into the publicPicasso field.
     */
    public static void injectImageLoader(FeedDocumentHandler instance, Picasso publicPicasso) {
        instance.publicPicasso = publicPicasso;
    }
}
