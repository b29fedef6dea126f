package app.di

import android.app.Application
import android.content.Context
import app.analytics.AppAnalytics
import app.core.support.AppLogger
import app.core.support.PreferencesStore
import app.device.access.HidOrigoManager
import app.di.analytics.AnalyticsModule
import app.di.providers.ProviderModule
import app.di2.AppModule2
import app.di2.AppModule3
import app.di2.DocumentStorageModule
import app.di2.NetworkModule
import app.di2.SupportModule
import app.di3.ServiceModule
import app.di4.ZendeskWrapper
import app.di4.ZendeskWrapperFactory
import app.encryptedstorage.EncryptedStorage
import app.injection2.BaseScreenActivity
import app.mvp.router.RouterRegistry
import app.status.AppStatusManager2
import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.version.VersionInfo
import com.google.gson.Gson
import com.peldavo.app.data.AppDataModule
import com.peldavo.app.data.AppLockStore
import com.peldavo.app.data.AuthManager
import com.peldavo.app.data.DataRepository
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor
import com.peldavo.app.domain.interactors.analytics.AnalyticsUserStoryInteractor
import com.peldavo.app.domain.interactors.analytics.SessionTimer
import com.peldavo.app.ui.applock.AppLockActivityCallbacks
import com.peldavo.app.ui.main.rating.RatingTrigger
import com.peldavo.app.ui.start.SplashScreenActivity
import com.peldavo.app.ui.start.SplashScreenActivityPresenter
import com.peldavo.core.common.AppActivityManager
import com.peldavo.core.common.analytics.AnalyticsInterface
import com.peldavo.core.di.BaseCoreActivity
import com.peldavo.core.di.CorePresenter
import javax.inject.Provider

/**
 * The app's component: builds the real objects of the app graph through the modules, each once
 * (on first use), and injects the screens, presenters and services that ask for it. Modules the
 * builder does not take (the API, document capture and document storage modules) are made here.
 */
class AppComponentImpl private constructor(
    private val contextModule: AppModule3,
    private val networkModule: NetworkModule,
    private val analyticsModule: AnalyticsModule,
    @Suppress("unused") private val requirementsPresenterModule: ProviderModule,
    private val appModule: AppModule,
    private val appDataModule: AppDataModule,
    private val zendeskWrapperFactory: ZendeskWrapperFactory,
    private val supportModule: SupportModule,
    @Suppress("unused") private val serviceModule: ServiceModule,
) : AppComponent {

    private val apiModule = app.di2.AppModule()
    private val captureModule = AppModule2()
    private val documentStorageModule = DocumentStorageModule()

    // Application and platform
    private val application: Application by lazy { contextModule.provideApplication() }
    private val appContext: Context by lazy { contextModule.provideApplicationContext() }
    private val appLogger: Logger by lazy { apiModule.createLogger() }
    private val buildInfo: BuildInfo by lazy { contextModule.provideBuildInfo() }
    private val appVersionInfo: VersionInfo by lazy { apiModule.createVersionInfo(appContext, appLogger) }

    // Storage
    private val encryptedStorageInstance: EncryptedStorage by lazy { contextModule.provideGlobalConfig(appContext) }
    private val preferencesStoreInstance: PreferencesStore by lazy {
        contextModule.provideUserRepository(appContext, appLogger, encryptedStorageInstance)
    }

    // HTTP stack
    private val httpStack: app.network.NetworkModule by lazy {
        apiModule.createApiClient(
            application,
            appVersionInfo,
            Provider { apiModule.createPreferences(preferencesStoreInstance) },
            appLogger,
            apiModule.createHttpLogger(buildInfo),
            buildInfo,
            apiModule.createGsonParameters(),
            apiModule.createServerInfo()
        )
    }
    private val gsonInstance: Gson by lazy { httpStack.gson }
    private val networkChecker by lazy { appModule.provideNetworkChecker(httpStack) }

    // App state, lock and lifecycle
    private val notificationUtils by lazy { contextModule.provideNetworkMonitor(appContext) }
    private val appActivityManager: AppActivityManager by lazy {
        AppActivityManager(application, Provider { analyticsScreenInteractorInstance })
    }
    private val appStatusManager2: AppStatusManager2 by lazy {
        contextModule.provideSessionManager(
            appActivityManager,
            dagger.Lazy { analyticsReporter },
            notificationUtils,
            dagger.Lazy { preferencesStoreInstance },
            appContext
        )
    }
    private val appLockStore: AppLockStore by lazy {
        contextModule.provideDataStore(preferencesStoreInstance, encryptedStorageInstance)
    }
    private val appLockStatus: app.bridge.AppLockStatus by lazy { contextModule.provideDataMapper(appLockStore) as app.bridge.AppLockStatus }
    private val appLockCallbacks: AppLockActivityCallbacks by lazy {
        AppLockActivityCallbacks(Provider { appLockStore }, Provider { appLockStatus })
    }
    private val foregroundTracker: ForegroundTracker by lazy { contextModule.provideParser() }
    private val ratingTriggerInstance: RatingTrigger by lazy { contextModule.provideRatingTrigger(preferencesStoreInstance) }
    private val routerRegistry: RouterRegistry by lazy { contextModule.provideTextHelper() }
    private val hidOrigoManager: HidOrigoManager by lazy {
        appModule.provideHidOrigo(appContext, appLogger, encryptedStorageInstance)
    }
    private val zendesk: ZendeskWrapper by lazy { zendeskWrapperFactory.createWrapper() }

    // Analytics
    private val analyticsStorage by lazy {
        analyticsModule.provideAnalyticsRepository(gsonInstance, Provider { encryptedStorageInstance })
    }
    private val appAnalytics: AppAnalytics by lazy {
        analyticsModule.provideAnalytics(application, Provider { analyticsStorage })
    }
    private val sessionTimerInstance: SessionTimer by lazy {
        analyticsModule.provideAppLaunchInteractor(Provider { appAnalytics }, Provider { preferencesStoreInstance })
    }
    private val analyticsUserStoryInteractor: AnalyticsUserStoryInteractor by lazy {
        analyticsModule.provideAnalyticsUserStoryInteractor(analyticsStorage)
    }
    private val analyticsScreenInteractorInstance: AnalyticsScreenInteractor by lazy {
        analyticsModule.provideAnalyticsScreenInteractor(
            appAnalytics,
            Provider { sessionTimerInstance },
            Provider { analyticsUserStoryInteractor },
            Provider { analyticsStorage },
            Provider { appLockStore }
        )
    }
    private val analyticsReporter: AnalyticsReporter by lazy {
        analyticsModule.provideAnalyticsCommonInteractor(appAnalytics, analyticsScreenInteractorInstance, analyticsUserStoryInteractor)
    }
    private val serverLogApi by lazy { analyticsModule.provideServerApiInterface(gsonInstance, httpStack) }

    // Data: API interfaces, repository, auth
    private val privateApi by lazy { appDataModule.providePrivateApiInterface(networkModule.provideRetrofit(httpStack)) }
    private val privateApiV2 by lazy { appDataModule.providePrivateApiV2Interface(networkModule.provideRetrofitSecondary(httpStack)) }
    private val privateApiV3 by lazy { appDataModule.providePrivateApiV3Interface(networkModule.provideRetrofitTertiary(httpStack)) }
    private val publicApi by lazy { appDataModule.providePublicApiInterface(networkModule.provideRetrofitLegacy(httpStack)) }
    private val sessionStatusApi by lazy { appDataModule.provideSessionStatusApi(httpStack) }
    private val deviceAuthenticator by lazy { appDataModule.provideDeviceAuth(httpStack) }
    private val registrationRepository by lazy {
        networkModule.provideApi(
            networkModule.provideApiService(networkModule.provideRetrofit(httpStack)),
            preferencesStoreInstance,
            encryptedStorageInstance
        )
    }
    private val userChannelHelper by lazy { appModule.provideUserChannelHelper(preferencesStoreInstance) }
    private val dboConverterModule = com.peldavo.app.data.db.DboAppConverterModule()
    private val dboAppConverters by lazy {
        com.peldavo.app.data.db.DboAppConverterModule_ProvideDboAppConvertersFactory.provideDboAppConverters(
            dboConverterModule,
            com.peldavo.app.data.db.DboAppConverterModule_ProvideFeedsDboConverterFactory.provideFeedsDboConverter(dboConverterModule, gsonInstance)
        )
    }
    private val appDbHelper by lazy { contextModule.provideAppDbHelper(appContext, appLogger, encryptedStorageInstance) }
    private val documentStorage by lazy {
        documentStorageModule.provideDocumentStorage(appContext, gsonInstance, appLogger, encryptedStorageInstance)
    }
    private val documentImageUris by lazy { documentStorageModule.provideDocumentCache(documentStorage) }
    private val dataRepositoryInstance: DataRepository by lazy {
        appDataModule.createDataRepository(
            privateApi, privateApiV2, privateApiV3, publicApi,
            countryRepository, appContext, gsonInstance, preferencesStoreInstance, analyticsReporter,
            userChannelHelper, deviceAuthenticator, Provider { documentImageUris }
        )
    }
    private val countryRepository by lazy { captureModule.provideCaptureFlow(documentManager) }

    // Document capture and face capture SDKs
    private val sdkAnalyticsModule = app.di2.AnalyticsModule()
    private val sdkAnalyticsAppLaunch by lazy { sdkAnalyticsModule.provideAnalyticsAppLaunch(sessionTimerInstance) }
    private val sdkScreenOpenClose by lazy { sdkAnalyticsModule.provideAnalyticsScreenOpenClose(analyticsScreenInteractorInstance) }
    private val sdkAnalyticsError by lazy { sdkAnalyticsModule.provideAnalyticsError(analyticsReporter) }
    private val feedbackHandler by lazy { sdkAnalyticsModule.provideContactSupportManager() }
    private val sdkPreferences by lazy { apiModule.createPreferences(preferencesStoreInstance) }
    private val callbackHolder by lazy { contextModule.provideConfigHelper() }
    private val documentFieldCache by lazy { documentStorageModule.provideDocumentRepository(documentStorage) }
    private val documentGroupRepository by lazy {
        app.di.presenters.DocumentGroupPresenterFactory.provideDocumentGroupPresenter(
            app.di2.DatabaseModule().provideDocumentGroupDao(appDbHelper)
        )
    }
    private val directionalFeedAnalytics by lazy { analyticsModule.provideAnalyticsSimpleInteractor(appAnalytics) }
    private val smartHealthQrCodeProvider by lazy {
        appModule.provideDocumentDataStore(dataRepositoryInstance, documentStorage, documentFieldCache)
    }
    private val documentProcessingListener by lazy {
        captureModule.provideDocumentProcessingListener(
            Provider { documentStorage },
            captureModule.provideDocumentStatusManager(ratingTriggerInstance, appLogger),
            contextModule.provideNavigationHelper(),
            callbackHolder,
            directionalFeedAnalytics,
            appAnalytics,
            Provider { smartHealthQrCodeProvider },
            documentGroupRepository
        )
    }
    private val documentNotificationManager by lazy {
        contextModule.provideRatingHelper(
            appContext, notificationUtils, contextModule.provideSearchEngine(), appStatusManager2,
            preferencesStoreInstance, dagger.Lazy { documentStorage }
        )
    }
    private val documentManager: app.documents3.DocumentManager by lazy {
        captureModule.provideDocumentCapture(
            application,
            Provider { httpStack },
            Provider { appLockStatus },
            Provider { sdkAnalyticsAppLaunch },
            Provider { sdkScreenOpenClose },
            Provider { sdkAnalyticsError },
            Provider { captureModule.provideAnalyticsDocument(analyticsModule.provideAnalyticsDocumentInteractor(appAnalytics, analyticsStorage)) },
            Provider { feedbackHandler },
            buildInfo,
            Provider { sdkPreferences },
            Provider { appLogger },
            Provider { captureModule.provideDocumentNotificationManager(documentNotificationManager) },
            Provider { networkModule.providePicasso(httpStack, appContext, encryptedStorageInstance) },
            Provider { networkModule.providePicassoSecondary(httpStack, appContext, encryptedStorageInstance) },
            captureModule.provideBackgroundListener(foregroundTracker),
            Provider { documentProcessingListener },
            Provider { encryptedStorageInstance },
        )
    }
    private val faceCaptureModule by lazy {
        supportModule.provideSupportManager(
            application,
            Provider { httpStack },
            Provider { appLockStatus },
            Provider { sdkAnalyticsAppLaunch },
            Provider { sdkScreenOpenClose },
            Provider { sdkAnalyticsError },
            feedbackHandler,
            supportModule.provideSupportTicketManager(zendesk, appVersionInfo),
            appVersionInfo,
            buildInfo,
            Provider { sdkPreferences },
            appLogger
        )
    }
    private val authManagerInstance: AuthManager by lazy {
        appDataModule.createSessionManager(
            dataRepositoryInstance, privateApi, publicApi, sessionStatusApi, appAnalytics, analyticsReporter,
            countryRepository, preferencesStoreInstance, appStatusManager2, zendesk, deviceAuthenticator, appContext,
            accountResetManager, registrationRepository
        )
    }
    private val cloudMessageRegistrar by lazy {
        appDataModule.createCloudMessageRegistrationManager(privateApi, zendesk, deviceAuthenticator)
    }
    private val avatarManager by lazy {
        appDataModule.createAvatarManager(
            appContext, registrationRepository, notificationUtils,
            analyticsModule.provideAvatarFaceAnalyticsInteractor(appAnalytics, analyticsUserStoryInteractor, analyticsStorage),
            faceCaptureModule.faceCaptureRegistry, faceCaptureModule, dataRepositoryInstance, ratingTriggerInstance,
            encryptedStorageInstance
        )
    }
    private val accountResetManager by lazy {
        appDataModule.createAccountResetManager(
            networkModule.provideHttpClient(httpStack),
            networkModule.provideHttpClientSecondary(httpStack),
            Provider { documentStorage },
            appDataModule.createFeedHandler(dataRepositoryInstance, feedEntityHandlerInstance),
            notificationUtils,
            appLockStore,
            preferencesStoreInstance,
            cloudMessageRegistrar,
            Provider { appDbHelper },
            appAnalytics,
            encryptedStorageInstance,
            documentManager,
            avatarManager
        )
    }

    private val qrLoginInteractor by lazy {
        app.di.presenters.QrLoginInteractor(dataRepositoryInstance, feedEntityHandlerInstance)
    }
    private val restoreBackupManager by lazy {
        appDataModule.createRestoreBackupManager(
            analyticsReporter, dataRepositoryInstance, authManagerInstance, appLockStore, Provider { appDbHelper },
            preferencesStoreInstance, dboAppConverters, networkModule.provideHttpClient(httpStack), gsonInstance,
            documentRepository, Provider { documentStorage }, encryptedStorageInstance, documentGroupRepository
        ) as com.peldavo.app.ui.backup.restore.RestoreBackupManager
    }

    // Feeds
    private val feedEntityHandlerInstance: FeedEntityHandler by lazy {
        appDataModule.createFeedEntityHandler(
            contextModule.provideDeviceInfo(),
            appModule.provideDbStore(Provider { appDbHelper }, dboAppConverters),
            Provider { dataRepositoryInstance },
            Provider { feedsSyncManager },
            directionalFeedAnalytics,
            preferencesStoreInstance,
            userChannelHelper
        )
    }
    private val feedsSyncManager by lazy {
        appModule.provideFeedsSyncManager(appContext, Provider { appDbHelper }, privateApi, callbackHolder, networkChecker)
    }

    // AppComponent

    override fun context(): Context = appContext
    override fun logger(): Logger = appLogger
    override fun gson(): Gson = gsonInstance
    override fun versionInfo(): VersionInfo = appVersionInfo
    override fun appStaticsHolder(): app.network.NetworkModule = httpStack
    override fun storage(): EncryptedStorage = encryptedStorageInstance
    override fun encryptedStorage(): EncryptedStorage = encryptedStorageInstance
    override fun preferences(): PreferencesStore = preferencesStoreInstance
    override fun preferencesStore(): PreferencesStore = preferencesStoreInstance
    override fun appStatusManager(): Provider<AppStatusManager2> = Provider { appStatusManager2 }
    override fun authManager(): Provider<AuthManager> = Provider { authManagerInstance }
    override fun dataRepository(): Provider<DataRepository> = Provider { dataRepositoryInstance }
    override fun analytics(): Provider<AppAnalytics> = Provider { appAnalytics }
    override fun analyticsScreenInteractor(): Provider<AnalyticsScreenInteractor> = Provider { analyticsScreenInteractorInstance }
    override fun sessionTimer(): Provider<SessionTimer> = Provider { sessionTimerInstance }
    override fun analyticsEventTracker(): AnalyticsInterface = appAnalytics as AnalyticsInterface
    override fun feedEntityHandler(): FeedEntityHandler = feedEntityHandlerInstance
    override fun documentRepository(): app.documents4.DocumentRepository = documentRepository
    override fun hidOrigo(): HidOrigoManager = hidOrigoManager
    override fun zendeskWrapper(): ZendeskWrapper = zendesk
    override fun activityManager(): AppActivityManager = appActivityManager
    override fun ratingTrigger(): RatingTrigger = ratingTriggerInstance
    override fun applockComponent(): AppLockActivityCallbacks = appLockCallbacks
    override fun activityTracker(): ForegroundTracker = foregroundTracker

    // Injection

    override fun inject(loggerConfig: AppLogger.LoggerConfig) {
        loggerConfig.serverLogsApiInterface = Provider { serverLogApi }
        loggerConfig.analytics = Provider { appAnalytics }
        loggerConfig.context = appContext
    }

    override fun injectSplashScreenActivity(splashScreenActivity: SplashScreenActivity) {
        injectScreenActivity(splashScreenActivity)
        splashScreenActivity.router = notificationUtils
        splashScreenActivity.dataProvider = Provider { dataRepositoryInstance }
        splashScreenActivity.appAnalytics = Provider { appAnalytics }
        splashScreenActivity.feedEntityHandler = Provider { feedEntityHandlerInstance }
    }

    override fun inject(presenter: SplashScreenActivityPresenter) {
        injectCorePresenter(presenter)
        presenter.routerRegistry = routerRegistry
        presenter.encryptedStorage = Provider { encryptedStorageInstance }
        presenter.appDbHelper = Provider { appDbHelper }
        presenter.notificationUtils = notificationUtils
        presenter.appStatusManager = Provider { appStatusManager2 }
        presenter.dataRepository = Provider { dataRepositoryInstance }
        presenter.context = appContext
        presenter.authManager = Provider { authManagerInstance }
        presenter.coreApiManager = Provider { registrationRepository }
        presenter.gson = gsonInstance
        presenter.feedEntityHandler = Provider { feedEntityHandlerInstance }
        presenter.networkChecker = networkChecker
        presenter.deviceAuth = Provider { deviceAuthenticator }
        presenter.mireLia = Provider { documentManager }
        presenter.renveNix = Provider { documentStorage }
        presenter.restoreBackupManager = Provider { restoreBackupManager }
        presenter.loginWithFolioInteractor = Provider { qrLoginInteractor }
    }

    override fun inject(fragment: app.status.dialog.AppStatusDialogFragment) {
        fragment.appStatusManager = appStatusManager2
    }

    /** Sets the fields every presenter gets from CorePresenter. */
    private fun injectCorePresenter(presenter: CorePresenter<*>) {
        presenter.appLockManager = appLockStore
        presenter.analyticsUserStoryInteractor = analyticsUserStoryInteractor
        presenter.analyticsScreenInteractor = analyticsScreenInteractorInstance
        presenter.analyticsCommonInteractor = analyticsReporter
        presenter.preferences = preferencesStoreInstance
    }

    /** Sets the fields every screen gets from BaseCoreActivity and BaseScreenActivity. */
    private fun injectScreenActivity(activity: BaseScreenActivity<*, *>) {
        injectCoreActivity(activity)
        activity.analyticsScreenInteractor = Provider { analyticsScreenInteractorInstance }
        activity.encryptedStorage = Provider { encryptedStorageInstance }
        activity.appLockManager = Provider { appLockStore }
        activity.authManager = Provider { authManagerInstance }
        activity.preferences = Provider { preferencesStoreInstance }
        activity.buildInfo = buildInfo
    }

    private fun injectCoreActivity(activity: BaseCoreActivity) {
        activity.analyticsAppLaunchInteractor = Provider { sessionTimerInstance }
        activity.analyticsUserStoryInteractor = Provider { analyticsUserStoryInteractor }
        activity.analyticsCommonInteractor = Provider { analyticsReporter }
        activity.coreApiManager = Provider { registrationRepository }
        activity.appStatusManager = Provider { appStatusManager2 }
    }

    class Builder internal constructor() {
        private var contextModule: AppModule3? = null
        private var networkModule: NetworkModule? = null
        private var analyticsModule: AnalyticsModule? = null
        private var requirementsPresenterModule: ProviderModule? = null
        private var appModule: AppModule? = null
        private var appDataModule: AppDataModule? = null
        private var zendeskWrapperFactory: ZendeskWrapperFactory? = null
        private var supportModule: SupportModule? = null
        private var serviceModule: ServiceModule? = null

        fun contextModule(module: AppModule3) = apply { contextModule = module }
        fun networkModule(module: NetworkModule) = apply { networkModule = module }
        fun analyticsModule(module: AnalyticsModule) = apply { analyticsModule = module }
        fun requirementsPresenterModule(module: ProviderModule) = apply { requirementsPresenterModule = module }
        fun appModule(module: AppModule) = apply { appModule = module }
        fun appDataModule(module: AppDataModule) = apply { appDataModule = module }
        fun zendeskWrapperFactory(module: ZendeskWrapperFactory) = apply { zendeskWrapperFactory = module }
        fun supportModule(module: SupportModule) = apply { supportModule = module }
        fun serviceModule(module: ServiceModule) = apply { serviceModule = module }

        /** The context module carries the Application and must be set; the others default to new ones. */
        fun build(): AppComponent = AppComponentImpl(
            checkNotNull(contextModule) { "contextModule must be set" },
            networkModule ?: NetworkModule(),
            analyticsModule ?: AnalyticsModule(),
            requirementsPresenterModule ?: ProviderModule(),
            appModule ?: AppModule(),
            appDataModule ?: AppDataModule(),
            zendeskWrapperFactory ?: ZendeskWrapperFactory(),
            supportModule ?: SupportModule(),
            serviceModule ?: ServiceModule(),
        )
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
