/*
 * Builds the document-capture objects for a dependency graph. Each provide or create method
 * constructs a new object from its arguments when called, while each get method returns a
 * constructor value or calls the matching Provider. The converters form a chain: the barcode
 * converter feeds the capture-metadata converter, which feeds the country and in-progress
 * converters, and all of these feed DocumentManager. The encrypted storage supplies both the file
 * store and the database key. Retrofit service interfaces and Gson come from the network module
 * and are created once per AppModule, on first use.
 */
package app.di3

import analytics.AnalyticsError
import app.analytics2.AnalyticsDocument
import background.BackgroundListenerManager
import app.country.CountryRepository
import converters.BarcodeDboConverter
import converters.CountryDboConverter
import converters.DocumentCaptureMetadataDboConverter
import converters.DocumentInProgressConverter
import app.documents.BitmapCache
import app.documents.DocumentFileStore
import app.documents.DocumentManager
import notifications.DocumentNotificationManager
import app.documents.DocumentProcessingListener
import app.documents.DocumentProcessingStarter
import app.documents.DocumentProcessingStarter2
import app.mirelia.db.EncryptedDocumentCaptureDbHelper
import app.encryptedstorage.EncryptedStorage
import app.network.NetworkModule
import managers.NotificationResultManager as ImageLoader
import managers.NfcManager
import app.resources.ProcessingConfig
import barcode.ManateeScanner
import docapture.DocumentApi
import docapture.DocumentApiV2
import docapture.DocumentRepository
import docapture.PublicCountriesApi
import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import com.galroro.sdk.mirelia.processing.DocumentProcessingManager
import com.galroro.sdk.mirelia.processing.IDocumentProcessingManager
import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.http.ServerInfo
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import javax.inject.Provider
import ui.feedback.FeedbackHandler

/**
 * Most dependencies arrive as Providers and are resolved only when a method needs them, so
 * building this module does not yet create them. ServerInfo, BuildInfo and
 * BackgroundListenerManager are plain values, held and returned as given.
 */
internal class AppModule(
    private val application: Application,
    private val preferencesProvider: Provider<Preferences>,
    private val loggerProvider: Provider<Logger>,
    private val analyticsErrorProvider: Provider<AnalyticsError>,
    private val analyticsDocumentProvider: Provider<AnalyticsDocument>,
    private val contactSupportManagerProvider: Provider<FeedbackHandler>,
    private val documentNotificationManagerProvider: Provider<DocumentNotificationManager>,
    private val serverInfo: ServerInfo,
    private val buildInfo: BuildInfo,
    private val publicPicassoProvider: Provider<Picasso>,
    private val privatePicassoProvider: Provider<Picasso>,
    private val backgroundListenerManager: BackgroundListenerManager,
    private val documentProcessingListenerProvider: Provider<DocumentProcessingListener>,
    private val encryptedStorageProvider: Provider<EncryptedStorage>,
    private val folioHttpProvider: Provider<NetworkModule>,
) {
    fun provideDocumentStorage() = BitmapCache()
    fun getPreferences() = preferencesProvider.get()
    /**
     * The two Picasso providers share one type and are told apart only by their constructor
     * position. Passing them in swapped order would swap the public and private loaders without
     * any error.
     */
    fun getPrivatePicasso() = privatePicassoProvider.get()
    fun getPublicPicasso() = publicPicassoProvider.get()
    fun getServerInfo() = serverInfo
    fun getAnalyticsDocument() = analyticsDocumentProvider.get()
    fun getAnalyticsError() = analyticsErrorProvider.get()
    fun getApplication(): Application = application
    fun getBackgroundListenerManager() = backgroundListenerManager
    fun provideBarcodeDboConverter() = BarcodeDboConverter()
    fun getBuildInfo() = buildInfo
    fun getContactSupportManager() = contactSupportManagerProvider.get()
    fun provideCountryDboConverter(documentCaptureMetadataDboConverter: DocumentCaptureMetadataDboConverter) =
            CountryDboConverter(documentCaptureMetadataDboConverter)

    fun provideCountryManager(
        context: Application,
        dbHelper: Provider<EncryptedDocumentCaptureDbHelper>,
        preferences: Preferences,
        countryDboConverter: CountryDboConverter,
        apiManager: DocumentRepository,
        logger: Logger,
    ) = CountryRepository(context,  dbHelper, preferences, countryDboConverter, apiManager, logger)

    fun provideDocumentTypeStore() = ProcessingConfig()
    fun provideCaptureMetadataDboConverter(
        barcodeDboConverter: BarcodeDboConverter,
    ) = DocumentCaptureMetadataDboConverter(barcodeDboConverter)
    fun providePendingStorage(
        context: Application,
        logger: Logger
    ) : DocumentFileStore {
        // The encrypted storage is resolved at call time and handed to the file store together
        // with the application context and logger.
        val encryptedStorage = encryptedStorageProvider.get()
        return DocumentFileStore(context, encryptedStorage, logger)
    }

    fun provideDocumentInProgressDboConverter(
        captureMetadataDboConverter: DocumentCaptureMetadataDboConverter,
        countryDboConverter: CountryDboConverter,
        gson : Gson
    ) = DocumentInProgressConverter(captureMetadataDboConverter, countryDboConverter, gson)

    fun provideDocumentManager(
        dbHelper: EncryptedDocumentCaptureDbHelper,
        gson: Gson,
        documentInProgressDboConverter: DocumentInProgressConverter,
        countryDboConverter: CountryDboConverter,
        captureMetadataDboConverter: DocumentCaptureMetadataDboConverter,
        logger: Logger,
    ) = DocumentManager(dbHelper, gson, documentInProgressDboConverter, countryDboConverter, captureMetadataDboConverter, logger)

    fun getDocumentNotificationManager() = documentNotificationManagerProvider.get()
    fun getDocumentProcessingListener() = documentProcessingListenerProvider.get()

    /**
     * The arguments go to DocumentProcessingManager in the same order as this method's parameters.
     * Callers see only the IDocumentProcessingManager interface.
     */
    fun provideDocumentProcessingManager(
        documentManager : DocumentManager,
        documentNotificationManager : DocumentNotificationManager,
        documentApiManager: DocumentRepository,
        pendingStorage: DocumentFileStore,
        documentProcessingListener: DocumentProcessingListener,
        countryManager : CountryRepository,
        analyticsDocument: AnalyticsDocument,
        gson: Gson,
        context: Application,
        contactSupportManager: FeedbackHandler,
        logger: Logger,
    ) : IDocumentProcessingManager {
        return DocumentProcessingManager(
            documentManager,
            documentNotificationManager,
            documentApiManager,
            pendingStorage,
            documentProcessingListener,
            countryManager,
            analyticsDocument,
            gson,
            context,
            contactSupportManager,
            logger
        )
    }

    fun provideJobManager(
        context: Application,
        logger: Logger
    ): DocumentProcessingStarter2 {
        // The platform JobScheduler is looked up through the application context. The result is
        // exposed only as DocumentProcessingStarter2.
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        return DocumentProcessingStarter(jobScheduler, context, logger)
    }


    /**
     * The key is read from the encrypted storage's key provider each time a helper is built. Any
     * exception thrown there leaves this method without a helper.
     */
    fun provideDbHelper(context: Application, logger: Logger) : EncryptedDocumentCaptureDbHelper {
        val encryptedStorage = encryptedStorageProvider.get()
        // The database is opened with a key held by the encrypted storage
        return EncryptedDocumentCaptureDbHelper(context, logger, encryptedStorage.getKeyProvider().getDatabaseKey())
    }

    fun getLogger() = loggerProvider.get()
    fun getEncryptedStorage() = encryptedStorageProvider.get()

    /**
     * Builds a ManateeScanner from the logger alone.
     */
    fun provideAnalyticsLogger(logger: Logger) = ManateeScanner(logger)

    /**
     * Kotlin's default lazy is synchronized, so create runs at most once, even when two threads
     * touch it first together. If the initializer throws, nothing is cached and the next access
     * tries again.
     */
    private val documentApiInterfaceLazy: Lazy<DocumentApi> = lazy {
        folioHttpProvider.get().defaultApiRetrofit.create(DocumentApi::class.java)
    }
    /**
     * Uses the network module's apiV2Retrofit, a separate Retrofit from the default one.
     */
    private val documentApiV2InterfaceLazy: Lazy<DocumentApiV2> = lazy{
        folioHttpProvider.get().apiV2Retrofit.create(DocumentApiV2::class.java)
    }
    /**
     * The countries interface is built on pinnedApiRetrofit rather than the default Retrofit.
     */
    private val publicCountriesApiInterfaceLazy: Lazy<PublicCountriesApi> = lazy {
        folioHttpProvider.get().pinnedApiRetrofit.create(PublicCountriesApi::class.java)
    }
    /**
     * Shares the network module's Gson, so getGson returns the same object on every call after the
     * first.
     */
    private val gsonLazy: Lazy<Gson> = lazy { folioHttpProvider.get().gson }

    /**
     * Reading the three lazy values forces the network module to resolve on the first call. The
     * Gson stored in the repository is the argument passed in, not gsonLazy.
     */
    fun createApiManager(gson: Gson, preferences: Preferences): DocumentRepository {
        val documentApiInterface = documentApiInterfaceLazy.value
        val documentV2ApiInterface = documentApiV2InterfaceLazy.value
        val publicCountriesApiInterface = publicCountriesApiInterfaceLazy.value
        return DocumentRepository(
            documentApiInterface,
            documentV2ApiInterface,
            publicCountriesApiInterface,
            gson,
            preferences
        )
    }

    /**
     * Builds a new NfcManager with no arguments on each call.
     */
    fun provideDocumentDboConverter() = NfcManager()
    fun getGson() = gsonLazy.value
    /**
     * Builds a new ImageLoader, the alias imported for NotificationResultManager, on each call.
     */
    fun provideCountryCodeDbo() = ImageLoader()
}
