/*
 * Builds and hands out the document capture SDK's objects from AppModule and AppLockDependencies.
 * The private lazy properties form a graph: dbHelper and the DBO converters feed documentManager
 * and countryRepository, documentApiManager serves both the country repository and
 * documentProcessor, and documentProcessor pulls in most of the rest. Getters that read straight
 * through to appModule or appLockDependencies return whatever those return on each call, while
 * lazy-backed getters return the instance made on first access. The inject methods set fields on
 * SDK activities, services, a fragment and a content provider, which the platform creates rather
 * than this component.
 */
package app.di3

import analytics.AnalyticsAppLaunch
import analytics.AnalyticsError
import analytics.AnalyticsScreenInteractor2
import android.app.Application
import app.analytics2.AnalyticsDocument
import app.country.CountryRepository
import app.documents.BitmapCache
import app.documents.DocumentFileStore
import app.documents.DocumentManager
import app.documents.DocumentProcessingStarter
import app.lock.AppLockDependencies
import app.resources.ProcessingConfig
import applock.AppLockStateManager
import barcode.ManateeScanner
import capture.DocumentCaptureManager
import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.mirelia.processing.DocumentCommandService
import com.galroro.sdk.http.ServerInfo
import com.galroro.sdk.mirelia.processing.DocumentJobService
import com.galroro.sdk.mirelia.processing.IDocumentProcessingManager
import com.galroro.sdk.mirelia.ui.CustomDocumentCaptureActivity
import com.galroro.sdk.mirelia.ui.DocumentCaptureActivity
import com.galroro.sdk.mirelia.ui.bankcard.BankCardEditorFragment
import com.galroro.sdk.mirelia.ui.nfcscan.NfcScannerActivity
import com.galroro.sdk.renvenix.provider.DecryptImagesProvider
import managers.NfcManager
import managers.NotificationResultManager
import com.squareup.picasso.Picasso
import ui.feedback.FeedbackHandler
import javax.inject.Provider

/**
 * The capture SDK's component over [AppModule] and [AppLockDependencies]: every object it builds
 * is made once, on first use, and kept for the component's life.
 */
internal class DocumentCaptureComponent(
    private val appModule: AppModule,
    private val appLockDependencies: AppLockDependencies
) : AppComponent {
    /**
     * Kotlin's lazy is synchronized by default, so a first access racing from a service thread and
     * the UI thread still builds one helper.
     */
    private val dbHelper by lazy { appModule.provideDbHelper(application(), logger()) }
    /**
     * The barcode converter is requested from appModule here and is captured only inside this
     * converter, not kept as its own property.
     */
    private val captureMetadataDboConverter by lazy {
        appModule.provideCaptureMetadataDboConverter(appModule.provideBarcodeDboConverter())
    }
    /**
     * Reuses the shared capture metadata converter rather than building a second one.
     */
    private val countryDboConverter by lazy { appModule.provideCountryDboConverter(captureMetadataDboConverter) }
    private val documentApiManager by lazy { appModule.createApiManager(appModule.getGson(), preferences()) }
    /**
     * The in-progress converter is given the same capture metadata and country converters that are
     * passed alongside it, so both conversion paths use one instance of each.
     */
    private val documentManager by lazy {
        appModule.provideDocumentManager(
            dbHelper, appModule.getGson(),
            appModule.provideDocumentInProgressDboConverter(captureMetadataDboConverter, countryDboConverter, appModule.getGson()),
            countryDboConverter, captureMetadataDboConverter, logger()
        )
    }
    private val documentFileStore by lazy { appModule.providePendingStorage(application(), logger()) }
    private val bitmapCache by lazy { appModule.provideDocumentStorage() }
    private val manateeScanner by lazy { appModule.provideAnalyticsLogger(logger()) }
    private val countryRepository by lazy {
        // dbHelper is wrapped in a Provider, so building the repository does not build the
        // database helper; that happens on the repository's first get().
        appModule.provideCountryManager(
            application(), Provider { dbHelper }, preferences(), countryDboConverter, documentApiManager, logger()
        )
    }
    private val processingConfig by lazy { appModule.provideDocumentTypeStore() }
    private val nfcManager by lazy { appModule.provideDocumentDboConverter() }
    private val documentCaptureManager by lazy { DocumentCaptureManager() }
    private val notificationResultManager by lazy { NotificationResultManager() }
    /**
     * If provideJobManager returns some other type, the cast throws ClassCastException on first
     * access, from documentProcessingStarter() or inject(DocumentCommandService).
     */
    private val documentProcessingStarter by lazy {
        appModule.provideJobManager(application(), logger()) as DocumentProcessingStarter
    }
    /**
     * First access also builds documentManager, documentApiManager, documentFileStore and
     * countryRepository if they are not built yet, so the first caller pays for the whole chain.
     */
    private val documentProcessor: IDocumentProcessingManager by lazy {
        appModule.provideDocumentProcessingManager(
            documentManager, appModule.getDocumentNotificationManager(), documentApiManager, documentFileStore,
            appModule.getDocumentProcessingListener(), countryRepository, analyticsDocument(), appModule.getGson(),
            application(), feedbackHandler(), logger()
        )
    }

    /**
     * Pass-through getters keep nothing here; repeated calls return whatever appModule returns
     * each time.
     */
    override fun application(): Application = appModule.getApplication()
    override fun logger(): Logger = appModule.getLogger()
    override fun preferences(): Preferences = appModule.getPreferences()
    override fun buildInfo(): BuildInfo = appModule.getBuildInfo()
    override fun analyticsError(): AnalyticsError = appModule.getAnalyticsError()
    /**
     * The screen interactor, lock state and app launch tracker come from appLockDependencies, not
     * appModule.
     */
    override fun analyticsScreenInteractor(): AnalyticsScreenInteractor2 = appLockDependencies.getAnalyticsScreenOpenClose()
    override fun appLockStateManager(): AppLockStateManager = appLockDependencies.getAppLockStateManager()
    override fun feedbackHandler(): FeedbackHandler = appModule.getContactSupportManager()
    override fun analyticsDocument(): AnalyticsDocument = appModule.getAnalyticsDocument()
    override fun documentCaptureManager(): DocumentCaptureManager = documentCaptureManager
    override fun documentManager(): DocumentManager = documentManager
    override fun documentFileStore(): DocumentFileStore = documentFileStore
    override fun bitmapCache(): BitmapCache = bitmapCache
    override fun manateeScanner(): ManateeScanner = manateeScanner
    override fun countryRepository(): CountryRepository = countryRepository
    override fun processingConfig(): ProcessingConfig = processingConfig
    override fun publicPicasso(): Picasso = appModule.getPublicPicasso()
    override fun serverInfo(): ServerInfo = appModule.getServerInfo()
    override fun analyticsAppLaunch(): AnalyticsAppLaunch = appLockDependencies.getAnalyticsAppLaunch()
    override fun nfcReadingManager(): NfcManager = nfcManager
    override fun notificationResultManager(): NotificationResultManager = notificationResultManager
    override fun documentProcessor(): IDocumentProcessingManager = documentProcessor
    override fun documentProcessingStarter(): DocumentProcessingStarter = documentProcessingStarter
    /**
     * The API manager built for country and processing calls also serves as the
     * DocumentRepository, so repository users share that one instance.
     */
    override fun documentRepository(): docapture.DocumentRepository = documentApiManager

    /**
     * Only these three fields are set; the activity must not read them before this runs.
     */
    override fun inject(activity: DocumentCaptureActivity) {
        activity.nfcManager = nfcManager
        activity.notificationResultManager = notificationResultManager
        activity.analyticsAppLaunchInteractor = analyticsAppLaunch()
    }

    // These screens build their presenters from the component's getters; only the base activity's tracker is set.
    override fun inject(activity: CustomDocumentCaptureActivity) { activity.analyticsAppLaunchInteractor = analyticsAppLaunch() }
    override fun inject(activity: NfcScannerActivity) { activity.analyticsAppLaunchInteractor = analyticsAppLaunch() }
    override fun inject(activity: com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKeyFormActivity) { activity.analyticsAppLaunchInteractor = analyticsAppLaunch() }
    /**
     * The fragment's Picasso is set through BankCardEditorFragmentInjector rather than by a direct
     * field assignment.
     */
    override fun inject(fragment: BankCardEditorFragment) { app.bankcard.BankCardEditorFragmentInjector.injectPicasso(fragment, publicPicasso()) }

    /**
     * The job service receives the same processor instance that documentProcessor() returns.
     */
    override fun inject(service: DocumentJobService) {
        service.documentProcessingManager = documentProcessor
        service.logger = logger()
    }

    override fun inject(service: DocumentCommandService) {
        service.documentNotificationManager = appModule.getDocumentNotificationManager()
        // The manager and processor are handed over as Providers over the lazy properties, so
        // injecting the service builds neither; each is built on the service's first get().
        service.documentManager = Provider { documentManager }
        service.documentProcessingManager = Provider { documentProcessor }
        // Unlike the two Providers above, the starter is passed directly, so this line triggers
        // its construction and cast.
        service.documentProcessingStarter = documentProcessingStarter
        service.backgroundListenerManager = appModule.getBackgroundListenerManager()
        service.documentProcessingListener = appModule.getDocumentProcessingListener()
        service.preferences = preferences()
        service.logger = logger()
    }

    /**
     * Order matters: encryptedStorage is assigned before the DocumentStorage is built, because
     * that constructor is passed provider.encryptedStorage. Each injection creates a new
     * DocumentStorage.
     */
    override fun inject(provider: DecryptImagesProvider) {
        provider.logger = logger()
        provider.encryptedStorage = appModule.getEncryptedStorage()
        provider.blobs = renvenix.DocumentStorage(application(), logger(), provider.encryptedStorage)
    }
}
