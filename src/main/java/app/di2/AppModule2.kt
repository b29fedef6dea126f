/*
 * Builds the DocumentManager at the centre of document capture, then derives several bindings from
 * it. Settings, processing config, the processing starter and the image loader are all read
 * through getters on a manager instance, so those providers need provideDocumentCapture to have
 * produced one first. The manager's processing listener comes from
 * provideDocumentProcessingListener, which combines storage, caches, analytics and the status
 * manager from provideDocumentStatusManager into a DocumentProcessor. Two providers hand their
 * argument back unchanged under another interface type.
 */
package app.di2

import android.app.Application
import app.analytics.AppAnalytics
import app.analytics2.AnalyticsDocument
import app.bridge.AppLockStatus
import app.country.CountryRepository
import app.di.ForegroundTracker
import app.di.BackgroundListenerManagerAdapter
import app.di.presenters.DocumentGroupRepository
import app.di.presenters.SmartHealthQrCodeProvider
import notifications.DocumentNotificationManager
import app.documents.DocumentProcessingListener
import app.documents.DocumentProcessingStarter2
import documents.DocumentProcessor
import app.documents.notifications.DocumentStatusManager
import app.documents.notifications.DocumentStatusManagerImpl
import app.documents.storage.DocumentStorage
import app.documents3.DocumentManager
import app.documents4.DocumentStore
import app.encryptedstorage.EncryptedStorage
import app.network.NetworkModule
import app.di.ServerConfig
import background.BackgroundListenerManager
import managers.NotificationResultManager as ImageLoader
import app.resources.ProcessingConfig
import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import com.squareup.picasso.Picasso
import com.peldavo.app.domain.interactors.analytics.AnalyticsDocumentInteractor
import com.peldavo.app.domain.interactors.analytics.DirectionalFeedAnalytics
import com.peldavo.app.ui.main.rating.RatingTrigger
import javax.inject.Provider
import analytics.AnalyticsAppLaunch
import analytics.AnalyticsError
import analytics.AnalyticsScreenInteractor2
import ui.feedback.FeedbackHandler

/**
 * Holds no state; every method either constructs a new object from its arguments or returns a
 * value read from, or equal to, one of them.
 */
class AppModule2 {

    /**
     * Background listener backed by the app's lifecycle callbacks.
     */
    fun provideBackgroundListener(
        appLifecycleCallbacks: ForegroundTracker
    ): BackgroundListenerManager = BackgroundListenerManagerAdapter(appLifecycleCallbacks)

    /**
     * [CountryRepository] delegated from [DocumentManager].
     */
    fun provideCaptureFlow(documentCapture: DocumentManager): CountryRepository =
        documentCapture.getDocumentSettings()

    /**
     * [ProcessingConfig] delegated from [DocumentManager].
     */
    fun provideCaptureData(documentCapture: DocumentManager): ProcessingConfig =
        documentCapture.getProcessingConfig()

    /**
     * Most dependencies arrive as Provider wrappers and are passed on as such, so the manager
     * receives handles that it resolves through get(), not built instances. Only application,
     * buildInfo and backgroundListenerManager must already exist when this runs. The two Picasso
     * providers share one type and are told apart only by their parameter and argument names, so
     * swapping them would still compile.
     */
    fun provideDocumentCapture(
        application: Application,
        folioHttp: Provider<NetworkModule>,
        appLockStateManager: Provider<AppLockStatus>,
        analyticsAppLaunch: Provider<AnalyticsAppLaunch>,
        analyticsScreenOpenClose: Provider<AnalyticsScreenInteractor2>,
        analyticsError: Provider<AnalyticsError>,
        analyticsDocument: Provider<AnalyticsDocument>,
        contactSupportManager: Provider<FeedbackHandler>,
        buildInfo: BuildInfo,
        preferences: Provider<Preferences>,
        logger: Provider<Logger>,
        documentNotificationManager: Provider<DocumentNotificationManager>,
        publicPicasso: Provider<Picasso>,
        privatePicasso: Provider<Picasso>,
        backgroundListenerManager: BackgroundListenerManager,
        documentProcessingListener: Provider<DocumentProcessingListener>,
        encryptedStorage: Provider<EncryptedStorage>,
    ): DocumentManager {
        // serverInfo takes ServerConfig.serverInfo as it stands when this method runs,
        // not through a Provider.
        return DocumentManager(
            application = application,
            folioHTTP = folioHttp,
            appLockStateManager = appLockStateManager,
            analyticsAppLaunch = analyticsAppLaunch,
            analyticsScreenOpenClose = analyticsScreenOpenClose,
            analyticsError = analyticsError,
            analyticsDocument = analyticsDocument,
            contactSupportManager = contactSupportManager,
            buildInfo = buildInfo,
            preferences = preferences,
            logger = logger,
            documentNotificationManager = documentNotificationManager,
            serverInfo = ServerConfig.serverInfo,
            publicPicasso = publicPicasso,
            privatePicasso = privatePicasso,
            backgroundListenerManager = backgroundListenerManager,
            documentProcessingListener = documentProcessingListener,
            encryptedStorage = encryptedStorage,
        )
    }

    /**
     * Provides the document-processing listener used by [DocumentManager],
     * backed by [DocumentProcessor].
     */
    fun provideDocumentProcessingListener(
        documentStorage: Provider<DocumentStorage>,
        documentStatusManager: DocumentStatusManager,
        documentsCache: DocumentStore,
        backupNotifier: CallbackHolder,
        analyticsRequestsInteractor: DirectionalFeedAnalytics,
        analytics: AppAnalytics,
        smQrInteractor: Provider<SmartHealthQrCodeProvider>,
        documentGroupInteractor: DocumentGroupRepository,
    ): DocumentProcessingListener = DocumentProcessor(
        documentStorage,
        documentStatusManager,
        documentsCache,
        backupNotifier,
        analyticsRequestsInteractor,
        analytics,
        smQrInteractor,
        documentGroupInteractor,
    )

    /**
     * The DocumentProcessingStarter2 binding is whatever getNotificationManager returns on the
     * injected manager, so it depends on a DocumentManager being built first.
     */
    fun provideCaptureMetadata(documentCapture: DocumentManager): DocumentProcessingStarter2 =
        documentCapture.getNotificationManager()


    /**
     * Each call constructs a new status manager. Its result is the DocumentStatusManager that
     * provideDocumentProcessingListener takes, so the rating trigger and logger reach the document
     * processor through it.
     */
    fun provideDocumentStatusManager(
        ratingTrigger: RatingTrigger,
        logger: Logger
    ): DocumentStatusManager =
        DocumentStatusManagerImpl(ratingTrigger, logger)

    /**
     * Returns the manager's image loader as the ImageLoader binding.
     */
    fun provideCaptureResult(documentCapture: DocumentManager): ImageLoader =
        documentCapture.getImageLoader()

    /**
     * Returns the interactor itself typed as AnalyticsDocument; provideDocumentCapture receives
     * this binding through Provider<AnalyticsDocument>.
     */
    fun provideAnalyticsDocument(
        analyticsDocumentInteractor: AnalyticsDocumentInteractor
    ): AnalyticsDocument = analyticsDocumentInteractor

    /**
     * The app's notifications.DocumentNotificationManager is handed to the capture SDK unchanged
     * as its app.documents.DocumentNotificationManager.
     */
    fun provideDocumentNotificationManager(
        documentNotificationManager: notifications.DocumentNotificationManager
    ): DocumentNotificationManager = documentNotificationManager

}
