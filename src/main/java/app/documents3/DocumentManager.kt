/*
 * Builds the app's dependency graph once, at construction, and gives one entry point to the
 * documents, countries, bitmaps and processing that the graph provides. The init block hands each
 * constructor Provider to AppLockDependencies or AppModule, builds an AppComponent and stores it
 * in the companion's component. Every method then reads its collaborator from that shared field.
 * An instance must therefore exist before any method or component is used, or the lateinit access
 * throws; creating another instance replaces the component for all callers.
 */
package app.documents3

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import app.documents.DocumentStatusAnalyzer
import notifications.DocumentNotificationManager
import app.documents.DocumentProcessingListener
import app.documents.DocumentProcessingStarter
import analytics.AnalyticsAppLaunch
import analytics.AnalyticsError
import analytics.AnalyticsScreenInteractor2 as AnalyticsScreenInteractor
import app.analytics2.AnalyticsDocument
import app.capture2.Document
import app.country.CountryRepository
import app.di3.AppComponent
import app.di3.AppComponentFactory
import app.lock.AppLockDependencies
import app.di3.AppModule
import app.di3.ServiceModule
import ui.feedback.FeedbackHandler
import app.encryptedstorage.EncryptedStorage
import applock.AppLockStateManager
import app.network.NetworkModule
import app.resources.ProcessingConfig
import managers.NotificationResultManager as ImageLoader
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.processing.DocumentCommandService
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.entity.utils.ImageUtils
import com.galroro.sdk.http.ServerInfo
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import background.BackgroundListenerManager
import javax.inject.Provider
import androidx.core.graphics.drawable.toBitmap
import java.io.File
import java.sql.SQLException

class DocumentManager(application: Application,
                      folioHTTP: Provider<NetworkModule>,
                      appLockStateManager: Provider<out AppLockStateManager>,
                      analyticsAppLaunch: Provider<AnalyticsAppLaunch>,
                      analyticsScreenOpenClose: Provider<AnalyticsScreenInteractor>,
                      analyticsError: Provider<AnalyticsError>,
                      analyticsDocument: Provider<AnalyticsDocument>,
                      contactSupportManager: Provider<FeedbackHandler>,
                      buildInfo: BuildInfo,
                      preferences: Provider<Preferences>,
                      logger: Provider<Logger>,
                      documentNotificationManager: Provider<DocumentNotificationManager>,
                      serverInfo: ServerInfo,
                      publicPicasso: Provider<Picasso>,
                      privatePicasso: Provider<Picasso>,
                      backgroundListenerManager: BackgroundListenerManager,
                      documentProcessingListener: Provider<DocumentProcessingListener>,
                      encryptedStorage: Provider<EncryptedStorage>
) {
    companion object {
        /**
         * Static, so code that never holds a DocumentManager can still reach the graph built by
         * the most recent instance.
         */
        lateinit var component: AppComponent

        /**
         * Wraps the start intent of DocumentCommandService in a PendingIntent that starts that
         * service when sent; the request code and flags are both 0.
         */
        fun createServiceIntent(context: Context): PendingIntent =
            PendingIntent.getService(context, 0, DocumentCommandService.createStartIntent(context), 0)

        /** The app's icon as the large icon of the document notifications. */
        @JvmStatic
        fun largeIcon(context: Context): android.graphics.Bitmap =
            context.applicationInfo.loadIcon(context.packageManager).toBitmap()
    }

    init {
        // Each Provider is passed on unresolved, so the modules decide when each dependency is
        // created.
        val builtComponent = AppComponentFactory.builder()
            .appLockDependencies(
                AppLockDependencies(
                    appLockStateManager,
                    analyticsAppLaunch,
                    analyticsScreenOpenClose
                )
            )
            .appModule(
                AppModule(
                    application,
                    preferences,
                    logger,
                    analyticsError,
                    analyticsDocument,
                    contactSupportManager,
                    documentNotificationManager,
                    serverInfo,
                    buildInfo,
                    publicPicasso,
                    privatePicasso,
                    backgroundListenerManager,
                    documentProcessingListener,
                    encryptedStorage,
                    folioHTTP
                )
            )
            .serviceModule(ServiceModule())
            .build()
        // Assigned last, so component stays uninitialised if building the graph throws.
        component = builtComponent
    }

    fun flush() {
        // Uses the same shared document processor as setAutoUpload, attachImage and
        // deleteDocument.
        component.documentProcessor().flush()
    }

    fun createDocument(bundleId: String,
                       documentUid: String,
                       country: String,
                       type: DocumentType
    ): Long {
        // The row refers to the stored country, which the start's delayed fetch may not have saved yet.
        if (getDocumentSettings().findCountryByCode(country) == null) refreshPending()
        // Because of the check above, a call with an unknown country code can block on
        // fetchCountries before inserting.
        return component.documentManager().addExternallyIssuedDocument(bundleId, documentUid, country, type)
    }

    @Throws(SQLException::class)
    fun deleteAllDocuments() {
        component.documentManager().clearAllDocuments()
    }

    fun deleteDocument(id: Long) {
        // The id is cleared in two places, the document manager and the document processor;
        // removing it from only one leaves the other still holding it.
        component.documentManager().deleteDocument(id)
        component.documentProcessor().removeDocument(id)
    }

    fun removeBitmap(bitmapId: String) {
        component.bitmapCache().removeBitmap(bitmapId)
    }

    /**
     * Despite the name, this returns the country repository; createDocument and refreshPending use
     * it to look up and fetch countries.
     */
    fun getDocumentSettings(): CountryRepository {
        return component.countryRepository()
    }

    fun getProcessingConfig(): ProcessingConfig {
        return component.processingConfig()
    }

    /**
     * Returns the manager that starts document processing
     */
    fun getNotificationManager(): DocumentProcessingStarter {
        return component.documentProcessingStarter()
    }

    fun getPendingDocumentStatus(id: Long): PendingDocumentStatus {
        // The id is looked up among the documents in progress; the analyzer then derives the
        // pending status from that document and its status, with the feedback handler and logger
        // passed in.
        val document = component.documentManager().getDocumentInProgress(id)

        return DocumentStatusAnalyzer(
            component.application(),
            document,
            document.status,
            component.feedbackHandler(),
            component.logger()
        ).analyze()
    }

    fun getImageLoader(): ImageLoader {
        return component.notificationResultManager()
    }

    fun loadBitmap(bitmapId: String, rotation: Int = 0): Bitmap? {
        // A cache miss returns null without rotating; a non-zero rotation returns the rotated
        // bitmap from ImageUtils, and zero returns the cached bitmap itself.
        return component.bitmapCache().getBitmap(bitmapId)?.let {
            if (rotation != 0) ImageUtils.rotateBitmap(it, rotation) else it
        }
    }

    fun refreshPending() {
        // blockingAwait() makes this method return only once the refresh has finished, so it
        // blocks the calling thread.
        getDocumentSettings().fetchCountries().blockingAwait()
    }

    fun setAutoUpload(value: Boolean) {
        component.documentProcessor().setAutoUpload(value)
    }

    fun attachImage(id: Long, imageFile: File, isBackside: Boolean) {
        component.documentProcessor().attachImage(id, imageFile, isBackside)
    }

    fun getDocumentsInProgress(): Observable<List<Document>> {
        // Subscribing on Schedulers.io moves the query off the subscriber's thread; toObservable
        // converts the async result into the Observable that callers receive.
        val documents = component.documentManager().getDocumentsInProgressAsync().subscribeOn(Schedulers.io()).toObservable()
        return documents
    }

    fun setCountries(countries: List<Country>) {
        component.countryRepository().saveCountries(countries)
    }

    fun cancelTracking(trackingId: String): Completable {
        return component.documentRepository().cancelCapture(trackingId)
    }

    fun addDocumentInProgress(documentInProgress: Document): Long {
        return component.documentManager().addDocument(documentInProgress)
    }
}
