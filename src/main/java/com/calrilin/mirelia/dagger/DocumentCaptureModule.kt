/*
 * Supplies the objects of the document capture feature. Values handed in at construction are
 * returned directly or through their provider's get(), and most provide methods build a new object
 * from their arguments on each call. The three API interfaces and the Gson instance are created
 * once, on first use, from the client that folioHttp supplies, and DocumentApiManager receives all
 * three interfaces. The converters form a chain: BarcodeDboConverter feeds
 * CaptureMetadataDboConverter, which feeds CountryDboConverter, and DocumentInProgressDboConverter
 * takes the last two, so callers must build them in that order. DocumentProcessingManager sits at
 * the end and combines the document manager, pending storage, API manager and country lookup.
 */
package com.calrilin.mirelia.dagger

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import com.galroro.baseui.analytics.AnalyticsErrorLogger
import com.galroro.camera.support.ContactSupportManager
import com.galroro.entity.logger.Logger2
import com.galroro.http.FolioHTTP
import com.galroro.http.ServerInfo
import com.calrilin.mirelia.analytics.DocumentAnalytics
import com.calrilin.mirelia.api.DocumentApi
import com.calrilin.mirelia.api.DocumentApiManager
import com.calrilin.mirelia.api.DocumentApiV2
import com.calrilin.mirelia.api.PublicCountriesApi
import com.calrilin.mirelia.db.DbHelper
import com.calrilin.mirelia.db.converter.BarcodeDboConverter
import com.calrilin.mirelia.db.converter.CaptureMetadataDboConverter
import com.calrilin.mirelia.db.converter.CountryDboConverter
import com.calrilin.mirelia.db.converter.DocumentInProgressDboConverter
import com.calrilin.mirelia.manager.CountrySelectorManager
import com.calrilin.mirelia.manager.DocumentCaptureManager
import com.calrilin.mirelia.manager.NfcReadingManager
import com.calrilin.mirelia.manager.NotificationResultManager
import com.calrilin.mirelia.processing.AlertNotifier
import com.calrilin.mirelia.processing.DocumentJobScheduler
import com.calrilin.mirelia.processing.DocumentJobSchedulerImpl
import com.calrilin.mirelia.processing.DocumentManager
import com.calrilin.mirelia.processing.DocumentProcessingListener
import com.calrilin.mirelia.processing.DocumentProcessingManager
import com.calrilin.mirelia.processing.IDocumentProcessingManager
import com.calrilin.mirelia.processing.PendingBitmaps
import com.calrilin.mirelia.processing.PendingDocumentStorage
import common.core.storage.EncryptedStorage
import common.core.app.build.BuildInfo
import common.core.app.prefs.Preferences
import common.feature.document.background.BackgroundListenerManager
import common.feature.document.barcode.ManateeBarcodeScannerWrapper
import common.feature.document.bankcard.BankCardIntentProvider
import common.feature.document.country.CountryLookup
import provider.PreferencesProvider
import com.google.gson.Gson
import com.squareup.picasso.Picasso

/**
 * Each PreferencesProvider parameter is resolved with get() when its getter or provide method
 * runs, not when the module is constructed.
 */
class DocumentCaptureModule(
    private val application: Application,
    private val preferences: PreferencesProvider<Preferences>,
    private val logger: PreferencesProvider<Logger2>,
    private val analyticsError: PreferencesProvider<AnalyticsErrorLogger>,
    private val analyticsDocument: PreferencesProvider<DocumentAnalytics>,

    private val contactSupportManager: PreferencesProvider<ContactSupportManager>,

    private val documentNotificationManager: PreferencesProvider<AlertNotifier>,
    private val serverInfo: ServerInfo,
    private val buildInfo: BuildInfo,
    private val publicPicasso: PreferencesProvider<Picasso>,
    private val bankCardIntentProvider: BankCardIntentProvider,
    private val backgroundListenerManager: BackgroundListenerManager,
    private val documentProcessingListener: PreferencesProvider<DocumentProcessingListener>,
    private val encryptedStorage: PreferencesProvider<EncryptedStorage>,
    private val folioHttp: PreferencesProvider<FolioHTTP>

) {

    /**
     * The lazy delegate, in its default synchronized mode, creates the interface on first access
     * and reuses it afterwards, so folioHttp.get() runs for this property only on first access,
     * unless that first attempt throws.
     */
    private val documentApiInterface: DocumentApi by lazy {
        folioHttp.get().documentRetrofit().create(DocumentApi::class.java)
    }

    private val documentApiV2Interface: DocumentApiV2 by lazy {
        folioHttp.get().documentV2Retrofit().create(DocumentApiV2::class.java)
    }

    private val publicCountriesApiInterface: PublicCountriesApi by lazy {
        folioHttp.get().publicRetrofit().create(PublicCountriesApi::class.java)
    }

    /**
     * provideGson hands out this one cached instance on every call, so all converters and managers
     * built from it share one Gson.
     */
    private val gson: Gson by lazy {
        folioHttp.get().gson()
    }

    fun provideDbHelper(
            context: Application,
            logger: Logger2
    ): DbHelper {
        // The database key is fetched from encryptedStorage on each call, while the context and
        // logger come from the caller rather than the module's own fields.
        return DbHelper(
                context,
                logger,
                encryptedStorage.get().keyStorage().databaseKey()
        )
    }

    fun provideGson(): Gson {
        return gson
    }

    /**
     * Unlike provideGson, this calls logger.get() on every request and hands out whatever the
     * provider returns at that moment.
     */
    fun getLogger(): Logger2 {
        return logger.get()
    }

    /**
     * Wraps the supplied logger in a new barcode scanner wrapper on each call.
     */
    fun provideErrorReporter(logger: Logger2): ManateeBarcodeScannerWrapper {
        return ManateeBarcodeScannerWrapper(logger)
    }

    /**
     * NfcReadingManager, NotificationResultManager, PendingBitmaps, CountrySelectorManager and
     * DocumentCaptureManager take no arguments, and each call returns a new instance.
     */
    fun provideNfcReadingManager(): NfcReadingManager {
        return NfcReadingManager()
    }

    fun provideNotificationResultManager(): NotificationResultManager {
        return NotificationResultManager()
    }

    fun provideProcessor(): PendingBitmaps {
        return PendingBitmaps()
    }

    fun getPreferences(): Preferences {
        return preferences.get()
    }

    fun getPublicPicasso(): Picasso {
        return publicPicasso.get()
    }

    /**
     * serverInfo, buildInfo, the application and the two managers passed without a provider are
     * held directly and returned with no provider lookup.
     */
    fun getServerInfo(): ServerInfo {
        return serverInfo
    }

    fun getAnalyticsDocument(): DocumentAnalytics {
        return analyticsDocument.get()
    }

    fun getAnalyticsError(): AnalyticsErrorLogger {
        return analyticsError.get()
    }

    fun getApplication(): Application {
        return application
    }

    fun getBackgroundListenerManager(): BackgroundListenerManager {
        return backgroundListenerManager
    }

    fun getBankCardIntentProvider(): BankCardIntentProvider {
        return bankCardIntentProvider
    }

    fun provideBarcodeDboConverter(): BarcodeDboConverter {
        return BarcodeDboConverter()
    }

    fun getBuildInfo(): BuildInfo {
        return buildInfo
    }

    fun getContactSupportManager(): ContactSupportManager {
        return contactSupportManager.get()
    }

    /**
     * Needs the metadata converter from provideCaptureMetadataDboConverter, which in turn needs
     * the one from provideBarcodeDboConverter.
     */
    fun provideCountryDboConverter(documentCaptureMetadataDboConverter: CaptureMetadataDboConverter): CountryDboConverter {
        return CountryDboConverter(documentCaptureMetadataDboConverter)
    }

    fun provideCountryManager(
            context: Application,
            dbHelper: PreferencesProvider<DbHelper>,
            preferences: Preferences,
            countryDboConverter: CountryDboConverter,
            apiManager: DocumentApiManager,
            logger: Logger2
    ): CountryLookup {
        // CountryLookup receives a provider of DbHelper, whereas DocumentManager receives the
        // DbHelper itself.
        return CountryLookup(context, dbHelper, preferences, countryDboConverter, apiManager, logger)
    }

    fun provideCountrySelectorManager(): CountrySelectorManager {
        return CountrySelectorManager()
    }

    fun provideDocumentApiManager(
            gson: Gson,
            preferences: Preferences
    ): DocumentApiManager {
        // Combines the three lazily created interfaces, so the first call here builds any of them
        // not yet created.
        return DocumentApiManager(documentApiInterface, documentApiV2Interface, publicCountriesApiInterface, gson, preferences)
    }

    fun provideDocumentCaptureManager(): DocumentCaptureManager {
        return DocumentCaptureManager()
    }

    fun provideCaptureMetadataDboConverter(barcodeDboConverter: BarcodeDboConverter): CaptureMetadataDboConverter {
        return CaptureMetadataDboConverter(barcodeDboConverter)
    }

    fun providePendingStorage(
        context: Application,
        logger: Logger2
    ): PendingDocumentStorage {
        // Pending documents use the encryption storage object itself, which is fetched from its
        // provider on each call.
        return PendingDocumentStorage(
            context,
            encryptedStorage.get(),
            logger
        )
    }

    fun provideDocumentInProgressDboConverter(
            captureMetadataDboConverter: CaptureMetadataDboConverter,
            countryDboConverter: CountryDboConverter,
            gson: Gson
    ): DocumentInProgressDboConverter {
        // Takes both the metadata converter and the country converter, so both must exist before
        // this is called.
        return DocumentInProgressDboConverter(captureMetadataDboConverter, countryDboConverter, gson)
    }

    fun provideDocumentManager(
            dbHelper: DbHelper,
            gson: Gson,
            documentInProgressDboConverter: DocumentInProgressDboConverter,
            countryDboConverter: CountryDboConverter,
            captureMetadataDboConverter: CaptureMetadataDboConverter,
            logger: Logger2
    ): DocumentManager {
        return DocumentManager(
                dbHelper,
                gson,
                documentInProgressDboConverter,
                countryDboConverter,
                captureMetadataDboConverter,
                logger
        )
    }

    /**
     * documentNotificationManager.get() runs on each call, and this module does not cache the
     * result.
     */
    fun getDocumentNotificationManager(): AlertNotifier {
        return documentNotificationManager.get()
    }

    fun getDocumentProcessingListener(): DocumentProcessingListener {
        return documentProcessingListener.get()
    }

    fun provideDocumentProcessingManager(
            documentManager: DocumentManager,
            documentNotificationManager: AlertNotifier,
            documentApiManager: DocumentApiManager,
            pendingStorage: PendingDocumentStorage,
            documentProcessingListener: DocumentProcessingListener,
            countryManager: CountryLookup,
            analyticsDocument: DocumentAnalytics,
            gson: Gson,
            context: Application,
            contactSupportManager: ContactSupportManager,
            logger: Logger2
    ): IDocumentProcessingManager {
        // Exposed only through IDocumentProcessingManager, and each call builds a new
        // DocumentProcessingManager from the eleven dependencies passed in.
        return (DocumentProcessingManager(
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
        ))
    }

    fun provideJobSchedulerManager(context: Application, logger: Logger2): DocumentJobScheduler {
        // The cast to the non-null JobScheduler type throws if getSystemService returns null or an
        // object of another type.
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        return DocumentJobSchedulerImpl(jobScheduler, context, logger)
    }
}
