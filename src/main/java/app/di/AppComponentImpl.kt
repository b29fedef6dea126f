/*
 * Each shared object is a `by lazy` property whose initializer calls a module with the other
 * properties it needs, so the first read of one object builds its whole dependency chain once.
 * Where two objects would need each other, one side gets a Provider or dagger.Lazy lambda that
 * reads the property only on get(), which breaks the loop. The getters return these properties,
 * and each inject method assigns them to a target's fields. Base-class fields come from private
 * helpers: injectCorePresenter, injectScreenActivity with injectCoreActivity,
 * injectBaseRequestPresenter and injectStepHandler.
 */
package app.di

import android.app.Application
import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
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
import com.peldavo.app.domain.interactors.analytics.AnalyticsEventTracker
import com.peldavo.core.db.deprecated.DeprecatedAppDbHelper
import app.encryptedstorage.UserStorage
import app.status.SessionManager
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

    /**
     * Plain properties like these three are set in declaration order while the constructor runs,
     * and lazy ones are built later, on first read. A new plain property whose initializer read a
     * lazy one declared below it would find that property's delegate not yet assigned and fail
     * during construction. Keep new shared objects in `by lazy` properties.
     */
    private val apiModule = app.di2.AppModule()
    /**
     * The document capture side comes from this module: the capture document manager, the country
     * repository, the status manager, the processing listener and the capture metadata starter.
     */
    private val captureModule = AppModule2()
    /**
     * Source of documentStorage and of the objects built on it: the document image URIs and the
     * decrypted field cache.
     */
    private val documentStorageModule = DocumentStorageModule()

    // Application and platform
    private val application: Application by lazy { contextModule.provideApplication() }
    /**
     * Each lazy here uses Kotlin's default synchronized mode. If two threads read a property for
     * the first time at once, one builds it and the other waits, so each object is still made
     * once.
     */
    private val appContext: Context by lazy { contextModule.provideApplicationContext() }
    /**
     * The one Logger. getLogger() and logger() both return it, and the capture and face SDKs, the
     * security SDK and the document type fragment receive it directly.
     */
    private val appLogger: Logger by lazy { apiModule.createLogger() }
    private val buildInfo: BuildInfo by lazy { contextModule.provideBuildInfo() }
    /**
     * Reading this builds appContext and appLogger first, because they are its arguments. The same
     * chain happens for every lazy whose initializer reads other properties.
     */
    private val appVersionInfo: VersionInfo by lazy { apiModule.createVersionInfo(appContext, appLogger) }

    // Storage
    private val encryptedStorageInstance: EncryptedStorage by lazy { contextModule.provideGlobalConfig(appContext) }
    /**
     * Takes the encrypted storage, so the first read of the preferences also builds
     * encryptedStorageInstance through provideGlobalConfig.
     */
    private val preferencesStoreInstance: PreferencesStore by lazy {
        contextModule.provideUserRepository(appContext, appLogger, encryptedStorageInstance)
    }

    // HTTP stack
    private val httpStack: app.network.NetworkModule by lazy {
        // The HTTP stack behind every API interface, Retrofit, Picasso and HTTP client below. The
        // preferences go in as a Provider that calls createPreferences on each get(), so building
        // the stack does not need the preferences yet. The HTTP logger, Gson parameters and server
        // info are created at once, as arguments.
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
    /**
     * Taken from the HTTP stack, so the first read of Gson builds the whole stack.
     * analyticsStorage and dboAppConverters read Gson, so anything built on them builds the HTTP
     * stack too.
     */
    private val gsonInstance: Gson by lazy { httpStack.gson }
    /**
     * Made by the app module from the HTTP stack. It is a different object from the NetworkChecker
     * instances that the lock screen inject methods create from the application context.
     */
    private val networkChecker by lazy { appModule.provideNetworkChecker(httpStack) }

    // App state, lock and lifecycle
    private val notificationUtils by lazy { contextModule.provideNetworkMonitor(appContext) }
    /**
     * Screen analytics goes in as a Provider, so building the activity manager does not build
     * appAnalytics, the session timer, the user story interactor or the analytics storage. They
     * are read on the first get().
     */
    private val appActivityManager: AppActivityManager by lazy {
        AppActivityManager(application, Provider { analyticsScreenInteractorInstance })
    }
    /**
     * The analytics reporter and the preferences come as dagger.Lazy lambdas that read the lazy
     * properties, so every get() returns the same instance and nothing is built until the manager
     * asks. The activity manager and notificationUtils are built together with this manager.
     */
    private val appStatusManager2: AppStatusManager2 by lazy {
        contextModule.provideSessionManager(
            appActivityManager,
            dagger.Lazy { analyticsReporter },
            notificationUtils,
            dagger.Lazy { preferencesStoreInstance },
            appContext
        )
    }
    /**
     * The lock store is built from the preferences and the encrypted storage. injectCorePresenter
     * sets it on every presenter it handles, so it is built by the first presenter injection at
     * the latest.
     */
    private val appLockStore: AppLockStore by lazy {
        contextModule.provideDataStore(preferencesStoreInstance, encryptedStorageInstance)
    }
    /**
     * The data mapper over the lock store, used through the AppLockStatus type. The capture, face
     * and security SDKs get it as a Provider, and the document type and confirm country fragments
     * and MainTabsActivity get it directly.
     */
    private val appLockStatus: app.bridge.AppLockStatus by lazy { contextModule.provideDataMapper(appLockStore) as app.bridge.AppLockStatus }
    /**
     * Both arguments are Providers, so the callbacks can be created before the lock store or the
     * lock status exists. applockComponent() returns this one instance.
     */
    private val appLockCallbacks: AppLockActivityCallbacks by lazy {
        AppLockActivityCallbacks(Provider { appLockStore }, Provider { appLockStatus })
    }
    /**
     * activityTracker() returns this tracker, and it becomes the capture SDK's background
     * listener. That is one of the few arguments documentManager builds right away.
     */
    private val foregroundTracker: ForegroundTracker by lazy { contextModule.provideParser() }
    private val ratingTriggerInstance: RatingTrigger by lazy { contextModule.provideRatingTrigger(preferencesStoreInstance) }
    /**
     * One registry, set as routerRegistry on each presenter injected below that has the field, so
     * all of them share its routers.
     */
    private val routerRegistry: RouterRegistry by lazy { contextModule.provideTextHelper() }
    private val hidOrigoManager: HidOrigoManager by lazy {
        appModule.provideHidOrigo(appContext, appLogger, encryptedStorageInstance)
    }
    /**
     * Made once by the factory. The auth manager, the support ticket manager inside
     * faceCaptureModule and MainTabsActivity all share this one wrapper.
     */
    private val zendesk: ZendeskWrapper by lazy { zendeskWrapperFactory.createWrapper() }

    // Analytics
    private val analyticsStorage by lazy {
        // Takes Gson, so reading it builds the HTTP stack. The encrypted storage stays deferred
        // behind a Provider until the storage asks for it.
        analyticsModule.provideAnalyticsRepository(gsonInstance, Provider { encryptedStorageInstance })
    }
    private val appAnalytics: AppAnalytics by lazy {
        // The central analytics object that the interactors below are built on.
        // getAnalyticsEventTracker() and analyticsEventTracker() return this same object, cast to
        // AnalyticsEventTracker.
        analyticsModule.provideAnalytics(application, Provider { analyticsStorage })
    }
    private val sessionTimerInstance: SessionTimer by lazy {
        // The session timer times app launches. injectCoreActivity gives it to every screen as
        // analyticsAppLaunchInteractor, and sdkAnalyticsAppLaunch wraps it for the SDKs.
        analyticsModule.provideAppLaunchInteractor(Provider { appAnalytics }, Provider { preferencesStoreInstance })
    }
    private val analyticsUserStoryInteractor: AnalyticsUserStoryInteractor by lazy {
        analyticsModule.provideAnalyticsUserStoryInteractor(analyticsStorage)
    }
    private val analyticsScreenInteractorInstance: AnalyticsScreenInteractor by lazy {
        // Only appAnalytics is built with it. The session timer, user story interactor, storage
        // and lock store wait behind Providers until the first get(), so appActivityManager can
        // hold a Provider of this interactor without building the lock store chain.
        analyticsModule.provideAnalyticsScreenInteractor(
            appAnalytics,
            Provider { sessionTimerInstance },
            Provider { analyticsUserStoryInteractor },
            Provider { analyticsStorage },
            Provider { appLockStore }
        )
    }
    private val analyticsReporter: AnalyticsReporter by lazy {
        // Reading this builds appAnalytics, the screen interactor and the user story interactor,
        // which are its arguments. The data repository, the auth manager, the restore and backup
        // managers and, through injectCorePresenter, the presenters get it.
        analyticsModule.provideAnalyticsCommonInteractor(appAnalytics, analyticsScreenInteractorInstance, analyticsUserStoryInteractor)
    }
    /**
     * Only the two LoggerConfig injectors use it, and both hand it out deferred, so setting up the
     * logger never builds it.
     */
    private val serverLogApi by lazy { analyticsModule.provideServerApiInterface(gsonInstance, httpStack) }

    // Data: API interfaces, repository, auth
    private val privateApi by lazy { appDataModule.providePrivateApiInterface(networkModule.provideRetrofit(httpStack)) }
    /**
     * Each of the four API interfaces sits on its own Retrofit from the network module (main,
     * secondary, tertiary and legacy), and all are made from the same HTTP stack.
     */
    private val privateApiV2 by lazy { appDataModule.providePrivateApiV2Interface(networkModule.provideRetrofitSecondary(httpStack)) }
    private val privateApiV3 by lazy { appDataModule.providePrivateApiV3Interface(networkModule.provideRetrofitTertiary(httpStack)) }
    private val publicApi by lazy { appDataModule.providePublicApiInterface(networkModule.provideRetrofitLegacy(httpStack)) }
    /**
     * The auth/status interface. Among the properties here, only the auth manager gets it.
     */
    private val sessionStatusApi by lazy { appDataModule.provideSessionStatusApi(httpStack) }
    /**
     * Shared by the data repository, the auth manager and the cloud message registrar. The splash
     * presenter gets it as a Provider.
     */
    private val deviceAuthenticator by lazy { appDataModule.provideDeviceAuth(httpStack) }
    /**
     * Calls provideRetrofit again instead of sharing a value with privateApi, and also reads the
     * preferences and the encrypted storage. The splash presenter, core activities, face lock and
     * dedup service get it as coreApiManager.
     */
    private val registrationRepository by lazy {
        networkModule.provideApi(
            networkModule.provideApiService(networkModule.provideRetrofit(httpStack)),
            preferencesStoreInstance,
            encryptedStorageInstance
        )
    }
    /**
     * The user channel helper is built from the preferences. The data repository, the feed entity
     * handler and the e-mail and profile presenters get this one instance.
     */
    private val userChannelHelper by lazy { appModule.provideUserChannelHelper(preferencesStoreInstance) }
    /**
     * A plain property, created while the constructor runs. The converter factory below needs this
     * module instance.
     */
    private val dboConverterModule = com.peldavo.app.data.db.DboAppConverterModule()
    /**
     * The database converters, including the feeds converter that needs Gson. The feed store, the
     * backup manager and the restore manager share them.
     */
    private val dboAppConverters by lazy {
        com.peldavo.app.data.db.DboAppConverterModule_ProvideDboAppConvertersFactory.provideDboAppConverters(
            dboConverterModule,
            com.peldavo.app.data.db.DboAppConverterModule_ProvideFeedsDboConverterFactory.provideFeedsDboConverter(dboConverterModule, gsonInstance)
        )
    }
    /**
     * Returned by getFaceDetector(). Building it needs only the application and the logger.
     */
    private val faceDetectorAnalyzer by lazy { app.face2.FaceDetectorAnalyzer(application, appLogger) }
    /**
     * Returned by getOcrEngine().
     */
    private val textRecognizer by lazy { app.nfc.TextRecognizer(appLogger) }
    private val legacySettingsInstance by lazy { LegacySettings(preferencesStoreInstance) }
    /**
     * A second database helper built without the encrypted storage. Only getDbProvider() returns
     * it; everything else here uses appDbHelper.
     */
    private val deprecatedAppDbHelper by lazy { DeprecatedAppDbHelper(appContext, appLogger) }
    /**
     * The main database helper, built with the encrypted storage. Many objects receive it as a
     * Provider or dagger.Lazy, so they can be built before the helper is.
     */
    private val appDbHelper by lazy { contextModule.provideAppDbHelper(appContext, appLogger, encryptedStorageInstance) }
    /**
     * Takes Gson and the encrypted storage. documentImageUris and documentFieldCache are built on
     * top of it.
     */
    private val documentStorage by lazy {
        documentStorageModule.provideDocumentStorage(appContext, gsonInstance, appLogger, encryptedStorageInstance)
    }
    private val documentImageUris by lazy { documentStorageModule.provideDocumentCache(documentStorage) }
    /**
     * Reading this builds the four APIs, the analytics reporter and countryRepository.
     * countryRepository builds documentManager, so the first read of the data repository also
     * starts the capture SDK. Only the document image URIs stay deferred.
     */
    private val dataRepositoryInstance: DataRepository by lazy {
        appDataModule.createDataRepository(
            privateApi, privateApiV2, privateApiV3, publicApi,
            countryRepository, appContext, gsonInstance, preferencesStoreInstance, analyticsReporter,
            userChannelHelper, deviceAuthenticator, Provider { documentImageUris }
        )
    }
    /**
     * Declared after its first user. That works because lazy properties may read each other in any
     * declaration order: no initializer runs until the first read.
     */
    private val countryRepository by lazy { captureModule.provideCaptureFlow(documentManager) }

    // Document capture and face capture SDKs
    private val sdkAnalyticsModule = app.di2.AnalyticsModule()
    /**
     * The adapters that the capture, face and security SDKs get: launch timing over the session
     * timer, screen open and close over the screen interactor, and errors over the reporter.
     */
    private val sdkAnalyticsAppLaunch by lazy { sdkAnalyticsModule.provideAnalyticsAppLaunch(sessionTimerInstance) }
    private val sdkScreenOpenClose by lazy { sdkAnalyticsModule.provideAnalyticsScreenOpenClose(analyticsScreenInteractorInstance) }
    private val sdkAnalyticsError by lazy { sdkAnalyticsModule.provideAnalyticsError(analyticsReporter) }
    /**
     * The contact support handler. The capture and face SDKs and MainTabsActivity share it.
     */
    private val feedbackHandler by lazy { sdkAnalyticsModule.provideContactSupportManager() }
    /**
     * One preferences adapter, given to the SDKs. The Provider inside httpStack calls
     * createPreferences on each get() instead of reading this property.
     */
    private val sdkPreferences by lazy { apiModule.createPreferences(preferencesStoreInstance) }
    /**
     * The callback holder goes to the processing listener, the bitmap saver, the feeds sync
     * manager, the deletion interactor and the backup manager. BackupSettingsFragmentPresenter
     * receives it as backupNotifier.
     */
    private val callbackHolder by lazy { contextModule.provideConfigHelper() }
    /**
     * The decrypted document fields, read through documentStorage. Most document presenters get it
     * directly. documentVerificationManager gets it as a dagger.Lazy, and the feed presenter gets
     * it as a Provider.
     */
    private val documentFieldCache by lazy { documentStorageModule.provideDocumentRepository(documentStorage) }
    /**
     * Built on the document group DAO of appDbHelper, so reading it builds the main database
     * helper. Many document presenters share it.
     */
    private val documentGroupRepositoryInstance by lazy {
        app.di.presenters.DocumentGroupPresenterFactory.provideDocumentGroupPresenter(
            app.di2.DatabaseModule().provideDocumentGroupDao(appDbHelper)
        )
    }
    private val directionalFeedAnalytics by lazy { analyticsModule.provideAnalyticsSimpleInteractor(appAnalytics) }
    /**
     * Reads the data repository, so building it starts the capture SDK. documentProcessingListener
     * therefore receives it only as a Provider.
     */
    private val smartHealthQrCodeProvider by lazy {
        appModule.provideDocumentDataStore(dataRepositoryInstance, documentStorage, documentFieldCache)
    }
    /**
     * The listener reaches dataRepositoryInstance through smartHealthQrCodeProvider. The data
     * repository reaches documentManager through countryRepository, and documentManager needs this
     * listener. Both links are Providers, so the chain stops. A direct read anywhere in that loop
     * would enter a lazy initializer again on the same thread and recurse until the stack
     * overflows.
     */
    private val documentProcessingListener by lazy {
        captureModule.provideDocumentProcessingListener(
            Provider { documentStorage },
            documentStatusManager,
            documentStore,
            callbackHolder,
            directionalFeedAnalytics,
            appAnalytics,
            Provider { smartHealthQrCodeProvider },
            documentGroupRepositoryInstance
        )
    }
    /**
     * Also needs appStatusManager2 and a search engine from provideSearchEngine. The document
     * storage stays deferred behind a Provider.
     */
    private val documentNotificationManager by lazy {
        contextModule.provideRatingHelper(
            appContext, notificationUtils, contextModule.provideSearchEngine(), appStatusManager2,
            preferencesStoreInstance, Provider { documentStorage }
        )
    }
    /**
     * Builds the capture SDK and its static DocumentManager.component, which several getters below
     * read after touching this property. Only application, buildInfo and the background listener
     * are built with it; everything else waits behind Providers. On each get(), the
     * analytics-document and Picasso Providers call their modules again instead of reading
     * analyticsTracker, picasso or publicPicasso.
     */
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
    /**
     * The security SDK. The error adapter and the logger are passed directly, so building it
     * builds the reporter chain. LanreLioAcceptFragmentPresenter and VideoVerificationStepHandler
     * share it.
     */
    private val folioSdk by lazy {
        app.di2.SecurityModule().provideSecurityManager(application, httpStack, Provider { appLockStatus },
            Provider { sdkAnalyticsAppLaunch }, Provider { sdkScreenOpenClose }, sdkAnalyticsError, appLogger)
    }
    /**
     * Building it builds the zendesk wrapper (for the support ticket manager), the version info
     * and the feedback handler. Its faceSessionStore and faceCaptureRegistry appear below as
     * faceCapturePresenter and faceProcessingPresenter.
     */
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
    /**
     * Reading this builds accountResetManager, which in turn builds documentManager, avatarManager
     * (and with it faceCaptureModule), feedListPresenter and the cloud message registrar.
     * injectScreenActivity hands it to screens as a Provider, so injecting a screen does not build
     * this chain.
     */
    private val authManagerInstance: AuthManager by lazy {
        appDataModule.createSessionManager(
            dataRepositoryInstance, privateApi, publicApi, sessionStatusApi, appAnalytics, analyticsReporter,
            countryRepository, preferencesStoreInstance, appStatusManager2, zendesk, deviceAuthenticator, appContext,
            accountResetManager, registrationRepository
        )
    }
    /**
     * The cloud message registrar, built from the private API, zendesk and the device
     * authenticator. The account reset manager, MainTabsActivity and the cloud message listener
     * service share it.
     */
    private val cloudMessageRegistrar by lazy {
        appDataModule.createCloudMessageRegistrationManager(privateApi, zendesk, deviceAuthenticator)
    }
    /**
     * Calls provideAvatarFaceAnalyticsInteractor itself. That call is separate from the one behind
     * avatarFaceAnalyticsInteractor, which the avatar screens get.
     */
    private val avatarManager by lazy {
        appDataModule.createAvatarManager(
            appContext, registrationRepository, notificationUtils,
            analyticsModule.provideAvatarFaceAnalyticsInteractor(appAnalytics, analyticsUserStoryInteractor, analyticsStorage),
            faceCaptureModule.faceCaptureRegistry, faceCaptureModule, dataRepositoryInstance, ratingTriggerInstance,
            encryptedStorageInstance
        )
    }
    /**
     * Takes two HTTP clients and, among its many arguments, the capture document manager and the
     * avatar manager. Building it is most of the cost of building authManagerInstance.
     */
    private val accountResetManager by lazy {
        appDataModule.createAccountResetManager(
            networkModule.provideHttpClient(httpStack),
            networkModule.provideHttpClientSecondary(httpStack),
            Provider { documentStorage },
            feedListPresenter,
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

    /**
     * Built on the data repository and the feed entity handler, so building it starts the capture
     * SDK.
     */
    private val qrLoginInteractor by lazy {
        app.di.presenters.QrLoginInteractor(dataRepositoryInstance, feedEntityHandlerInstance)
    }
    /**
     * The same object as captureRepository, used through the RestoreBackupManager type. The splash
     * presenter gets it as a Provider.
     */
    private val restoreBackupManager by lazy {
        captureRepository as com.peldavo.app.ui.backup.restore.RestoreBackupManager
    }

    // Feeds
    private val feedEntityHandlerInstance: FeedEntityHandler by lazy {
        // The data repository, the feeds sync manager and the database wait behind Providers, so
        // the feed handler can be built without starting the capture SDK. rxBus, the converters
        // and the feed analytics are built together with it.
        appDataModule.createFeedEntityHandler(
            rxBus,
            appModule.provideDbStore(Provider { appDbHelper }, dboAppConverters),
            Provider { dataRepositoryInstance },
            Provider { feedsSyncManager },
            directionalFeedAnalytics,
            preferencesStoreInstance,
            userChannelHelper
        )
    }
    private val feedsSyncManager by lazy {
        // startupInitializer() returns this one instance. It checks connectivity through
        // networkChecker and so builds the HTTP stack.
        appModule.provideFeedsSyncManager(appContext, Provider { appDbHelper }, privateApi, callbackHolder, networkChecker)
    }

    // Screens' shared objects: each is made once, on first use, the way the app's @Singleton
    // bindings are.
    private val picasso by lazy { networkModule.providePicasso(httpStack, appContext, encryptedStorageInstance) }
    /**
     * picasso and publicPicasso are each built once here from the HTTP stack and the encrypted
     * storage. Screens receive one or the other, and the capture SDK's Providers make their own.
     */
    private val publicPicasso by lazy { networkModule.providePicassoSecondary(httpStack, appContext, encryptedStorageInstance) }
    /**
     * Resources come from the application. The request presenters, step handlers and document info
     * presenter get them.
     */
    private val resources by lazy { contextModule.provideResources(application) }
    private val rxBus by lazy { contextModule.provideDeviceInfo() }
    private val clipboardManager by lazy { contextModule.provideClipboardManager(appContext) }
    private val vibrator by lazy { contextModule.provideVibrator(appContext) }
    private val serverInfo by lazy { apiModule.createServerInfo() }
    private val documentStore by lazy { contextModule.provideNavigationHelper() }
    private val documentCache by lazy { contextModule.provideFileStorage(appContext) }
    private val walletGroupTypeStore by lazy { contextModule.provideUserStore(appContext, appLogger, encryptedStorageInstance) }
    private val faceCaptureStatus by lazy { contextModule.provideEventTracker(preferencesStoreInstance) }
    private val renderScript by lazy { appModule.provideRenderScript(appContext) }
    /**
     * Built on fingerprintManager, which is declared below; lazy reads make that order fine.
     * ChooseAppLockFragmentPresenter, the fingerprint lock and the registration app lock screens
     * share it.
     */
    private val dialogRouter by lazy { fingerprint.DialogRouter(fingerprintManager) }
    private val appNotificationsManager by lazy {
        appModule.provideNotificationHelper(appContext, preferencesStoreInstance, notificationUtils)
    }
    private val fingerprintManager by lazy { androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(appContext) }
    /**
     * Made on a new LivenessModule from the HTTP stack, once. RequestActivity,
     * RegistrationRequestActivity and LivenessStepHandler share it.
     */
    private val livenessProcessor by lazy { app.di2.LivenessModule().provideLivenessProcessor(httpStack) }
    /**
     * The feed handler over the data repository, so building it starts the capture SDK.
     * MainTabsActivity, its presenter, the feed presenter, the cloud message service and the
     * account reset manager share it.
     */
    private val feedListPresenter by lazy { appDataModule.createFeedHandler(dataRepositoryInstance, feedEntityHandlerInstance) }
    private val oneSignalActionHandler by lazy { app.notifications.OneSignalActionHandler(analyticsReporter) }

    // Presenter channels shared by the screens that talk through them
    private val datePresenter by lazy { requirementsPresenterModule.createDatePresenter() }
    /**
     * Each channel is created once, so every presenter given the same one talks through one
     * object. timerPresenter, for example, goes to the address editor, profile, profile layout,
     * address chooser and address step presenters.
     */
    private val timerPresenter by lazy { requirementsPresenterModule.createTimerPresenter() }
    private val retryPresenter by lazy { requirementsPresenterModule.createRetryPresenter() }
    private val customRequirementPresenter by lazy { requirementsPresenterModule.createCustomRequirementPresenter() }
    private val customDataPresenter by lazy { requirementsPresenterModule.createCustomDataPresenter() }
    private val sessionPresenter by lazy { requirementsPresenterModule.createSessionPresenter() }
    private val documentPresenter by lazy { requirementsPresenterModule.createDocumentPresenter() }
    private val phonePresenter by lazy { requirementsPresenterModule.createPhonePresenter() }
    private val contactPresenter by lazy { requirementsPresenterModule.createContactPresenter() }
    private val actionPresenter by lazy { requirementsPresenterModule.createActionPresenter() }
    private val togglePresenter by lazy { requirementsPresenterModule.createTogglePresenter() }
    private val phoneActionPresenter by lazy { requirementsPresenterModule.createPhoneActionPresenter() }
    private val readyPresenter by lazy { requirementsPresenterModule.createReadyPresenter() }
    /**
     * Given to RegistrationRequestActivityPresenter and to every request presenter through
     * injectBaseRequestPresenter.
     */
    private val feedNotifier by lazy { requirementsPresenterModule.createFeedNotifier() }
    // One relay shared with the capture SDK's component, whose capture screen reports into it.
    private val notificationResultManager by lazy { documentManager.let { app.documents3.DocumentManager.component.notificationResultManager() } }
    /**
     * The tour presenters, registration, face lock, change avatar and restore progress presenters
     * share this dispatcher.
     */
    private val actionDispatcher by lazy { app.events.ActionDispatcher() }
    private val emailPresenter by lazy { app.requirements.presenter.EmailPresenter() }
    private val paymentPresenter by lazy { app.payment.PaymentPresenter() }
    /**
     * RequestActivityPresenter, RegistrationRequestActivityPresenter and DocumentStepHandler each
     * get this one object as documentCaptureManager.
     */
    private val progressPresenter by lazy { app.di.providers.ProgressPresenter() }
    /**
     * Reading either of these builds faceCaptureModule and returns its property. avatarManager
     * reads faceCaptureRegistry the same way.
     */
    private val faceCapturePresenter by lazy { faceCaptureModule.faceSessionStore }
    private val faceProcessingPresenter by lazy { faceCaptureModule.faceCaptureRegistry }

    // Analytics interactors of the single flows
    private val analyticsRegistrationInteractor by lazy {
        analyticsModule.provideAnalyticsRegistrationInteractor(appAnalytics, analyticsStorage, analyticsReporter)
    }
    private val avatarFaceAnalyticsInteractor by lazy {
        // The avatar, backup, lock screen and registration face flows and the two liveness flows
        // each get their own interactor, each made once from the same analytics, user story
        // interactor and storage.
        analyticsModule.provideAvatarFaceAnalyticsInteractor(appAnalytics, analyticsUserStoryInteractor, analyticsStorage)
    }
    private val backupFaceAnalyticsInteractor by lazy {
        analyticsModule.provideBackupFaceAnalyticsInteractor(appAnalytics, analyticsUserStoryInteractor, analyticsStorage)
    }
    private val lockScreenFaceAnalyticsInteractor by lazy {
        analyticsModule.provideLockScreenFaceAnalyticsInteractor(appAnalytics, analyticsUserStoryInteractor, analyticsStorage)
    }
    private val registrationFaceAnalyticsInteractor by lazy {
        analyticsModule.provideRegistrationFaceAnalyticsInteractor(appAnalytics, analyticsUserStoryInteractor, analyticsStorage)
    }
    private val lockScreenLivenessAnalyticsInteractor by lazy {
        analyticsModule.provideLockScreenLivenessAnalyticsInteractor(appAnalytics, analyticsUserStoryInteractor, analyticsStorage)
    }
    private val requestLivenessAnalyticsInteractor by lazy {
        analyticsModule.provideRequestLivenessAnalyticsInteractor(appAnalytics, analyticsUserStoryInteractor, analyticsStorage)
    }
    /**
     * Shared by the feed document handler, the deletion interactor and analyticsTracker. The
     * Provider inside documentManager makes a separate one on each get().
     */
    private val analyticsDocumentInteractor by lazy { analyticsModule.provideAnalyticsDocumentInteractor(appAnalytics, analyticsStorage) }

    // Documents
    private val documentRepositoryInstance: app.documents4.DocumentRepository by lazy {
        // Needs documentManager, so reading it starts the capture SDK. getDocumentRepository() and
        // documentRepository() both return it.
        app.documents4.DocumentRepository(documentStorage, documentStore, documentManager, preferencesStoreInstance, documentGroupRepositoryInstance, appDbHelper)
    }
    /**
     * Built from the rating trigger and the logger. The document, chooser and request presenters
     * and the bitmap saver share this status manager.
     */
    private val documentStatusManager by lazy { captureModule.provideDocumentStatusManager(ratingTriggerInstance, appLogger) }
    /**
     * Two different starters: this one comes from captureModule over the document manager, and the
     * next is the document manager's notification manager. The request presenters receive the
     * second one as their processing starter; most other users get this one.
     */
    private val documentProcessingStarter by lazy { captureModule.provideCaptureMetadata(documentManager) }
    private val documentJobStarter: app.documents.DocumentProcessingStarter by lazy { documentManager.getNotificationManager() }
    private val bankCardRepository by lazy {
        app.di.presenters.InteractorPresenterFactory.provideInteractorPresenter(documentRepositoryInstance, documentFieldCache)
    }
    /**
     * documentCaptureResultHandler() returns it, and the payment, request, main tabs and document
     * type presenters share it.
     */
    private val documentCaptureHandler by lazy {
        app.di2.PresenterFactory.newPresenter(
            documentRepositoryInstance, documentProcessingStarter, bankCardRepository, appAnalytics, documentGroupRepositoryInstance
        )
    }
    /**
     * Needs the document storage and cache, the image URIs, the status manager, publicPicasso, the
     * processing starter, the callbacks and the document manager. Two presenters get it as
     * documentAlertResultHandler.
     */
    private val documentBitmapSaver by lazy {
        app.documents4.DocumentBitmapSaver(
            documentStorage, documentStore, documentImageUris, documentStatusManager, publicPicasso,
            documentProcessingStarter, callbackHolder, documentManager
        )
    }
    /**
     * The backup manager. Reading it builds the document repository and therefore the capture SDK.
     * MainTabsActivity receives it as a Provider.
     */
    private val backupRepository by lazy {
        appDataModule.createBackupManager(
            analyticsReporter, dataRepositoryInstance, Provider { appDbHelper }, preferencesStoreInstance, dboAppConverters,
            gsonInstance, callbackHolder, appContext, documentRepositoryInstance, Provider { documentStorage },
            encryptedStorageInstance, documentGroupRepositoryInstance
        )
    }
    /**
     * Besides the document objects, it needs backupRepository and hidOrigoManager, so reading it
     * builds both.
     */
    private val documentDeletionInteractor by lazy {
        appModule.provideDocumentStorage(
            dataRepositoryInstance, documentStorage, documentStore, documentManager, documentRepositoryInstance, backupRepository,
            callbackHolder, analyticsDocumentInteractor, documentGroupRepositoryInstance, hidOrigoManager
        )
    }
    /**
     * The field cache is passed as a dagger.Lazy whose get() always reads the same cached
     * property.
     */
    private val documentVerificationManager by lazy {
        com.peldavo.app.data.DocumentVerificationManagerFactory.provideDocumentVerificationManager(
            dataRepositoryInstance, dagger.Lazy { documentFieldCache }, documentRepositoryInstance
        )
    }
    /**
     * The restore manager. It needs authManagerInstance, so reading it builds the whole account
     * reset chain. restoreBackupManager is this same object.
     */
    private val captureRepository by lazy {
        appDataModule.createRestoreBackupManager(
            analyticsReporter, dataRepositoryInstance, authManagerInstance, appLockStore, Provider { appDbHelper },
            preferencesStoreInstance, dboAppConverters, networkModule.provideHttpClient(httpStack), gsonInstance,
            documentRepositoryInstance, Provider { documentStorage }, encryptedStorageInstance, documentGroupRepositoryInstance
        )
    }
    /**
     * Needs both authManagerInstance and captureRepository. The registration, landing, request
     * landing and request presenters and two step handlers share it.
     */
    private val appRegistrationManager by lazy {
        appDataModule.createAppStartupManager(
            appContext, registrationRepository, documentRepositoryInstance, documentManager, preferencesStoreInstance,
            authManagerInstance, appLockStore, dataRepositoryInstance, gsonInstance, feedEntityHandlerInstance,
            analyticsReporter, ratingTriggerInstance, cloudMessageRegistrar, faceCaptureModule, captureRepository,
            encryptedStorageInstance
        )
    }

    // Profile: addresses, e-mails, payments
    private val addressRepository by lazy {
        // An address store on appDbHelper, which stays deferred, with an address converter built
        // here from the country repository. Reading it therefore starts the capture SDK.
        contextModule.provideAddressDb(
            dagger.Lazy { appDbHelper },
            app.di2.AddressConverterFactory.provideAddressConverter(app.di2.AddressConverterModule(), countryRepository)
        )
    }
    private val addressPreferences by lazy { app.di.presenters.AddressPreferences(preferencesStoreInstance) }
    /**
     * Wraps addressPreferences. The payment, profile, profile layout, address editor and C2P
     * presenters and the address step handler get it in their defaultAddressInteractor fields.
     */
    private val addressChangeTracker by lazy { app.di.presenters.AddressChangeTracker(addressPreferences) }
    /**
     * Built from emailPresenter, the data repository and userChannelHelper, with the database
     * deferred. The e-mail, profile and request presenters share it.
     */
    private val emailVerifier by lazy {
        appModule.provideEmailVerification(emailPresenter, dataRepositoryInstance, Provider { appDbHelper }, userChannelHelper)
    }
    /**
     * One store shared by paymentService and PaymentStepHandler, so both see the same payment
     * info.
     */
    private val paymentInfoStore by lazy { app.payment.service.PaymentInfoStore() }
    private val paymentService by lazy { app.payment.service.PaymentService(dataRepositoryInstance, paymentInfoStore) }
    private val defaultAddressInteractor by lazy { com.peldavo.app.domain.interactors.DefaultAddressInteractor(addressPreferences) }
    private val countrySelectorManager by lazy { com.calrilin.mirelia.manager.CountrySelectorManager() }
    /**
     * The document analytics adapter over analyticsDocumentInteractor. Only
     * DocumentDetailsFragment gets it.
     */
    private val analyticsTracker by lazy { captureModule.provideAnalyticsDocument(analyticsDocumentInteractor) }

    /**
     * The capture SDK's own reader of its database (documents in progress, countries): a second
     * helper on that database would find it locked.
     */
    private val captureDocumentManager: app.documents.DocumentManager by lazy {
        documentManager  // builds the SDK's component
        // Runs only after the line above has built documentManager and with it the static
        // component.
        app.documents3.DocumentManager.component.documentManager()
    }

    // AppComponent: objects

    override fun getLogger(): Logger = appLogger
    override fun getFeedEntityHandler(): FeedEntityHandler = feedEntityHandlerInstance
    /**
     * The same object as appAnalytics, cast to the tracker type. analyticsEventTracker() does the
     * same cast.
     */
    override fun getAnalyticsEventTracker(): AnalyticsEventTracker = appAnalytics as AnalyticsEventTracker
    override fun getContext(): Context = appContext
    override fun getGson(): Gson = gsonInstance
    /**
     * The only way out for the deprecated database helper; each get() returns the one cached
     * instance.
     */
    override fun getDbProvider(): Provider<DeprecatedAppDbHelper> = Provider { deprecatedAppDbHelper }
    override fun getVersionInfo(): VersionInfo = appVersionInfo
    override fun getSettingsRepositoryProvider(): Provider<PreferencesStore> = Provider { preferencesStoreInstance }
    /**
     * Reads secureStorage from the encrypted storage on each get(), so a caller sees the storage's
     * current value.
     */
    override fun getAccountStorageProvider(): Provider<UserStorage> = Provider { encryptedStorageInstance.secureStorage }
    override fun getActivityManager(): AppActivityManager = appActivityManager
    override fun getRatingTrigger(): RatingTrigger = ratingTriggerInstance
    override fun getAnalyticsProvider(): Provider<AnalyticsReporter> = Provider { analyticsReporter }
    override fun getDataRepositoryProvider(): Provider<DataRepository> = Provider { dataRepositoryInstance }
    override fun getAnalyticsScreenInteractorProvider(): Provider<AnalyticsScreenInteractor> = Provider { analyticsScreenInteractorInstance }
    /**
     * Calls cryptoProvider() on each call. The result is not kept here.
     */
    override fun getCryptoProvider(): UserStorage = encryptedStorageInstance.cryptoProvider()
    override fun getAppLockManager(): AppLockStore = appLockStore
    /**
     * Not built by this class: it returns the session manager's own getInstance().
     */
    override fun getSessionManager(): SessionManager = SessionManager.getInstance()
    /**
     * getApiClient(), getHttpClientProvider() and appStaticsHolder() all return the same HTTP
     * stack.
     */
    override fun getApiClient(): app.network.NetworkModule = httpStack
    override fun getDocumentRepository(): app.documents4.DocumentRepository = documentRepositoryInstance
    override fun getHttpClientProvider(): app.network.NetworkModule = httpStack
    override fun getFaceDetector(): app.face2.FaceDetectorAnalyzer = faceDetectorAnalyzer
    override fun getOcrEngine(): app.nfc.TextRecognizer = textRecognizer
    /**
     * Not cached here. Each call asks CameraX for the provider and blocks the calling thread on
     * the future until it is ready.
     */
    override fun getCameraProvider(): ProcessCameraProvider = ProcessCameraProvider.getInstance(appContext).get()
    /**
     * Returns the plugins.ErrorHandlers object itself, not one made by this class.
     */
    override fun getPluginManager(): plugins.ErrorHandlers = plugins.ErrorHandlers
    override fun getSubcomponentFactory(): app.di3.AppComponentFactory = app.di3.AppComponentFactory
    override fun getSecurityChecker(): AppStatusManager2 = appStatusManager2
    /**
     * Touching documentManager first makes sure the capture SDK's component exists before the NFC
     * reader is read from it.
     */
    override fun getNfcReader(): managers.NfcManager = documentManager.let { app.documents3.DocumentManager.component.nfcReadingManager() }

    override fun context(): Context = appContext
    override fun logger(): Logger = appLogger
    override fun gson(): Gson = gsonInstance
    override fun versionInfo(): VersionInfo = appVersionInfo
    override fun appStaticsHolder(): app.network.NetworkModule = httpStack
    override fun storage(): EncryptedStorage = encryptedStorageInstance
    /**
     * storage() and encryptedStorage() return the same instance, as preferences() and
     * preferencesStore() do.
     */
    override fun encryptedStorage(): EncryptedStorage = encryptedStorageInstance
    override fun preferences(): PreferencesStore = preferencesStoreInstance
    override fun preferencesStore(): PreferencesStore = preferencesStoreInstance
    /**
     * Each Provider reads its lazy property on get(), so every caller gets the same instance,
     * built on first use.
     */
    override fun appStatusManager(): Provider<AppStatusManager2> = Provider { appStatusManager2 }
    override fun authManager(): Provider<AuthManager> = Provider { authManagerInstance }
    override fun dataRepository(): Provider<DataRepository> = Provider { dataRepositoryInstance }
    override fun analytics(): Provider<AppAnalytics> = Provider { appAnalytics }
    override fun analyticsScreenInteractor(): Provider<AnalyticsScreenInteractor> = Provider { analyticsScreenInteractorInstance }
    override fun sessionTimer(): Provider<SessionTimer> = Provider { sessionTimerInstance }
    override fun documentCaptureResultHandler(): app.di2.DocumentCaptureHandler = documentCaptureHandler
    override fun analyticsEventTracker(): AnalyticsEventTracker = appAnalytics as AnalyticsEventTracker
    override fun feedEntityHandler(): FeedEntityHandler = feedEntityHandlerInstance
    override fun documentRepository(): app.documents4.DocumentRepository = documentRepositoryInstance
    override fun hidOrigo(): HidOrigoManager = hidOrigoManager
    override fun zendeskWrapper(): ZendeskWrapper = zendesk
    override fun activityManager(): AppActivityManager = appActivityManager
    override fun ratingTrigger(): RatingTrigger = ratingTriggerInstance
    override fun applockComponent(): AppLockActivityCallbacks = appLockCallbacks
    override fun activityTracker(): ForegroundTracker = foregroundTracker
    override fun startupInitializer(): com.peldavo.app.data.FeedsSyncManager = feedsSyncManager
    override fun legacySettings(): LegacySettings = legacySettingsInstance
    override fun database(): com.peldavo.core.db.AppDbHelper = appDbHelper
    /**
     * Reading this starts the capture SDK if nothing has built it yet.
     */
    override fun documentCapture(): app.documents3.DocumentManager = documentManager
    override fun documentStorage(): app.documents.storage.DocumentStorage = documentStorage
    override fun analyticsRepository(): Provider<app.storage.Storage> = Provider { analyticsStorage }
    override fun getDocumentGroupRepository(): app.di.presenters.DocumentGroupRepository = documentGroupRepositoryInstance

    // AppComponent: injection. Each method sets the fields the class asks for (its own and its
    // bases'), as the members injectors do.

    override fun inject(loggerConfig: AppLogger.LoggerConfig) {
        // The server log API and the analytics wait behind Providers. Setting up the logger builds
        // only the application context, not the HTTP stack.
        loggerConfig.serverLogsApiInterface = Provider { serverLogApi }
        loggerConfig.analytics = Provider { appAnalytics }
        loggerConfig.context = appContext
    }

    override fun inject(loggerConfig: com.peldavo.core.utils.Logger.LoggerConfig) {
        // The same three fields for the core logger. Each dagger.Lazy reads the cached property,
        // so every get() returns one instance, as dagger.Lazy requires.
        loggerConfig.serverLogsApiInterface = dagger.Lazy { serverLogApi }
        loggerConfig.analytics = dagger.Lazy { appAnalytics }
        loggerConfig.context = appContext
    }

    /**
     * Shares its body with injectSplashScreenActivityPresenter, so the splash presenter gets the
     * same fields through either entry point.
     */
    override fun inject(presenter: SplashScreenActivityPresenter) = injectSplashScreenActivityPresenter(presenter)

    override fun inject(fragment: app.status.dialog.AppStatusDialogFragment) {
        fragment.appStatusManager = appStatusManager2
    }

    /** The poller asks for no fields. */
    override fun inject(documentPoller: app.di.presenters.DocumentPoller) {}

    /**
     * Every field is set directly, so injecting the handler builds the document repository, the
     * capture SDK, the backup manager and hidOrigoManager right away.
     */
    override fun inject(feedDocumentHandler: app.di.presenters.FeedDocumentHandler) {
        feedDocumentHandler.dataRepository = dataRepositoryInstance
        feedDocumentHandler.feedEntityHandler = feedEntityHandlerInstance
        feedDocumentHandler.appDocumentManager = documentRepositoryInstance
        feedDocumentHandler.documentCapture = documentManager
        feedDocumentHandler.documentStorage = documentStorage
        feedDocumentHandler.documentCache = documentStore
        feedDocumentHandler.documentProcessingStarter = documentProcessingStarter
        feedDocumentHandler.appDbHelper = appDbHelper
        feedDocumentHandler.analyticsRequestsInteractor = directionalFeedAnalytics
        feedDocumentHandler.documentInteractor = analyticsDocumentInteractor
        feedDocumentHandler.documentDecryptedDataProvider = documentFieldCache
        feedDocumentHandler.publicPicasso = publicPicasso
        feedDocumentHandler.documentUris = documentImageUris
        feedDocumentHandler.backupManager = backupRepository
        feedDocumentHandler.documentGroupInteractor = documentGroupRepositoryInstance
        feedDocumentHandler.hidOrigo = hidOrigoManager
    }

    /**
     * Both tour presenters share actionDispatcher with the face flows that also get it.
     */
    override fun injectBelriZaStep2FragmentPresenter(target: com.peldavo.core.di.face.tour.BelriZaStep2FragmentPresenter) {
        injectCorePresenter(target)
        target.faceCaptureTourManager = actionDispatcher
        target.routerRegistry = routerRegistry
    }

    override fun injectBelriZaFragmentPresenter(target: com.peldavo.core.di.face.tour.BelriZaFragmentPresenter) {
        injectCorePresenter(target)
        target.faceCaptureTourManager = actionDispatcher
        target.routerRegistry = routerRegistry
    }

    override fun injectSessionListener(target: session.SessionListener) {
        // The type declares no fields to inject.
    }

    override fun injectSessionWorker(target: session.SessionWorker) {
        // The type declares no fields to inject.
    }

    override fun injectAccountUpdater(target: account.AccountUpdater) {
        // The type declares no fields to inject.
    }

    override fun injectSecurityListener(target: security.SecurityMonitor.Listener) {
        // The type declares no fields to inject.
    }

    /**
     * Beyond the screen fields, the data repository, analytics and feed handler come as Providers,
     * so injecting the splash screen does not build them. notificationUtils is the only value
     * built directly.
     */
    override fun injectSplashScreenActivity(target: com.peldavo.app.ui.start.SplashScreenActivity) {
        injectScreenActivity(target)
        app.start.SplashScreenMembersInjector.injectNavigator(target, notificationUtils)
        app.start.SplashScreenMembersInjector.injectPreferencesStore(target, Provider { dataRepositoryInstance })
        app.start.SplashScreenMembersInjector.injectSessionManager(target, Provider { appAnalytics })
        app.start.SplashScreenMembersInjector.injectFeedEntityHandler(target, Provider { feedEntityHandlerInstance })
    }

    /**
     * Apart from what injectCorePresenter builds (which already includes the HTTP stack), nearly
     * every field is a Provider. The capture SDK, the database, the auth manager and the restore
     * manager stay unbuilt until the presenter calls get().
     */
    override fun injectSplashScreenActivityPresenter(target: com.peldavo.app.ui.start.SplashScreenActivityPresenter) {
        injectCorePresenter(target)
        target.encryptedStorage = Provider { encryptedStorageInstance }
        target.appDbHelper = Provider { appDbHelper }
        target.mireLia = Provider { documentManager }
        target.renveNix = Provider { documentStorage }
        target.notificationUtils = notificationUtils
        target.appStatusManager = Provider { appStatusManager2 }
        target.dataRepository = Provider { dataRepositoryInstance }
        target.context = appContext
        target.authManager = Provider { authManagerInstance }
        target.coreApiManager = Provider { registrationRepository }
        target.gson = gsonInstance
        target.restoreBackupManager = Provider { restoreBackupManager }
        target.feedEntityHandler = Provider { feedEntityHandlerInstance }
        target.loginWithFolioInteractor = Provider { qrLoginInteractor }
        target.networkChecker = networkChecker
        target.deviceAuth = Provider { deviceAuthenticator }
        target.routerRegistry = routerRegistry
    }

    override fun injectRegistrationActivity(target: com.peldavo.app.ui.registration.RegistrationActivity) {
        injectScreenActivity(target)
    }

    /**
     * The registration presenter receives the face capture module, the session store and the
     * registration manager directly, so injecting it builds the auth and restore chains.
     */
    override fun injectRegistrationActivityPresenter(target: com.peldavo.app.ui.registration.RegistrationActivityPresenter) {
        injectCorePresenter(target)
        target.context = appContext
        target.faceCaptureTourManager = actionDispatcher
        target.faceCaptureManager = faceCapturePresenter
        target.registrationManager = appRegistrationManager
        target.analyticsFaceRegistrationInteractor = registrationFaceAnalyticsInteractor
        target.analyticsRegistrationInteractor = analyticsRegistrationInteractor
        target.faceCapturePersistentHistory = faceCaptureStatus
        target.faceCapture = faceCaptureModule
        target.encryptedStorage = encryptedStorageInstance
        target.routerRegistry = routerRegistry
    }

    /**
     * The country repository is set directly, so injecting this fragment starts the capture SDK.
     */
    override fun injectRegistrationWelcomeFragment(target: com.peldavo.app.ui.registration.RegistrationWelcomeFragment) {
        target.picasso = picasso
        target.publicPicasso = publicPicasso
        target.countryManager = countryRepository
    }

    override fun injectRegistrationWelcomeFragmentPresenter(target: com.peldavo.app.ui.registration.RegistrationWelcomeFragmentPresenter) {
        injectCorePresenter(target)
        target.dataRepository = dataRepositoryInstance
        target.routerRegistry = routerRegistry
    }

    override fun injectBackupWelcomeFragment(target: com.peldavo.app.ui.backup.restore.BackupWelcomeFragment) {
        target.picasso = picasso
    }

    override fun injectBackupWelcomeFragmentPresenter(target: com.peldavo.app.ui.backup.restore.BackupWelcomeFragmentPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    /**
     * Mixes direct fields with calls to the presenter's injector helpers. The auth manager goes to
     * setAppLockRepository, so injecting it builds the account reset chain.
     */
    override fun injectChooseAppLockFragmentPresenter(target: com.peldavo.app.ui.settings.ChooseAppLockFragmentPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
        com.peldavo.app.ui.settings.ChooseAppLockFragmentPresenter_MembersInjector.setAppLockSettings(target, appLockStore)
        com.peldavo.app.ui.settings.ChooseAppLockFragmentPresenter_MembersInjector.setAppLockRepository(target, authManagerInstance)
        com.peldavo.app.ui.settings.ChooseAppLockFragmentPresenter_MembersInjector.setFingerprintManager(target, dialogRouter)
        com.peldavo.app.ui.settings.ChooseAppLockFragmentPresenter_MembersInjector.setAppLockHelper(target, preferencesStoreInstance)
        com.peldavo.app.ui.settings.ChooseAppLockFragmentPresenter_MembersInjector.setSecurityChecker(target, appStatusManager2)
        com.peldavo.app.ui.settings.ChooseAppLockFragmentPresenter_MembersInjector.setAppLockLoader(target, togglePresenter)
    }

    override fun injectFingerprintLockActivityPresenter(target: com.peldavo.app.ui.applock.FingerprintLockActivityPresenter) {
        injectCorePresenter(target)
        target.fingerprintAuthenticationCM = actionPresenter
        target.routerRegistry = routerRegistry
    }

    /**
     * A new NetworkChecker on each injection. It holds the application context, because its
     * constructor takes getApplicationContext() when one exists.
     */
    override fun injectPinLockActivity(target: com.peldavo.app.ui.applock.PinLockActivity) {
        injectScreenActivity(target)
        target.networkChecker = app.cache.encrypted.NetworkChecker(appContext)
    }

    override fun injectPinLockActivityPresenter(target: com.peldavo.app.ui.applock.PinLockActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    /**
     * The auth manager is set directly, so injecting this presenter builds the account reset
     * chain.
     */
    override fun injectDeleteAccountFragmentPresenter(target: com.peldavo.app.ui.applock.DeleteAccountFragmentPresenter) {
        injectCorePresenter(target)
        target.authManager = authManagerInstance
        target.routerRegistry = routerRegistry
    }

    /**
     * Gets both the lock check channel (actionPresenter) and the lock setup channel
     * (togglePresenter), which it shares with the fingerprint lock and app lock setup presenters.
     */
    override fun injectFingerprintAuthenticationDialogFragmentPresenter(target: com.peldavo.app.ui.applock.FingerprintAuthenticationDialogFragmentPresenter) {
        injectCorePresenter(target)
        target.appStatusManager = appStatusManager2
        target.fingerprintManager = fingerprintManager
        target.fingerprintAuthenticationCheckManager = actionPresenter
        target.fingerprintAuthenticationSetupManager = togglePresenter
        target.context = appContext
        target.deprecatedPreferences = preferencesStoreInstance
        target.encryptedStorage = encryptedStorageInstance
        target.routerRegistry = routerRegistry
    }

    /**
     * Like the other lock screens, it gets its own new NetworkChecker, not the shared
     * networkChecker.
     */
    override fun injectFingerprintLockActivity(target: com.peldavo.app.ui.applock.FingerprintLockActivity) {
        injectScreenActivity(target)
        com.peldavo.app.ui.applock.FingerprintLockActivityInjector.injectStore(target, appAnalytics)
        com.peldavo.app.ui.applock.FingerprintLockActivityInjector.injectPresenterConfig(target, preferencesStoreInstance)
        com.peldavo.app.ui.applock.FingerprintLockActivityInjector.injectSettings(target, dialogRouter)
        target.networkChecker = app.cache.encrypted.NetworkChecker(appContext)
    }

    override fun injectFaceLockActivity(target: com.peldavo.app.ui.applock.FaceLockActivity) {
        injectScreenActivity(target)
        target.networkChecker = app.cache.encrypted.NetworkChecker(appContext)
    }

    /**
     * Receives the face session store and registry, the registration repository, the data
     * repository and the auth manager directly, so injecting it builds most of the graph.
     */
    override fun injectFaceLockActivityPresenter(target: com.peldavo.app.ui.applock.FaceLockActivityPresenter) {
        injectCorePresenter(target)
        target.faceCaptureTourManager = actionDispatcher
        target.faceCaptureManager = faceCapturePresenter
        target.faceProcessingManager = faceProcessingPresenter
        target.faceCapturePersistentHistory = faceCaptureStatus
        target.coreApiManager = registrationRepository
        target.dataRepository = dataRepositoryInstance
        target.analyticsFaceLockScreenInteractor = lockScreenFaceAnalyticsInteractor
        target.analyticsLivenessLockScreenInteractor = lockScreenLivenessAnalyticsInteractor
        target.appLockStore = authManagerInstance
        target.faceCapture = faceCaptureModule
        target.ratingTrigger = ratingTriggerInstance
        target.routerRegistry = routerRegistry
    }

    override fun injectFaceLockWaitFragmentPresenter(target: com.peldavo.app.ui.applock.FaceLockWaitFragmentPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    /**
     * The backup manager is the only deferred argument. The rest, including feedListPresenter and
     * therefore the capture SDK, is built at injection.
     */
    override fun injectMainTabsActivity(target: com.peldavo.app.ui.main.MainTabsActivity) {
        injectScreenActivity(target)
        app.injection4.MainTabsActivityInjector.injectOneSignalClickHandler(target, oneSignalActionHandler)
        app.injection4.MainTabsActivityInjector.injectContactSupportManager(target, feedbackHandler)
        app.injection4.MainTabsActivityInjector.injectFeedHandler(target, feedListPresenter)
        app.injection4.MainTabsActivityInjector.injectBusManager(target, rxBus)
        app.injection4.MainTabsActivityInjector.injectFeedEntityHandler(target, feedEntityHandlerInstance)
        app.injection4.MainTabsActivityInjector.injectLazyDependency(target, Provider { backupRepository })
        app.injection4.MainTabsActivityInjector.injectDocumentsFragmentCm(target, documentPresenter)
        app.injection4.MainTabsActivityInjector.injectUserChannelHelper(target, userChannelHelper)
        app.injection4.MainTabsActivityInjector.injectCloudMessageRegistrar(target, cloudMessageRegistrar)
        app.injection4.MainTabsActivityInjector.injectPicasso(target, picasso)
        app.injection4.MainTabsActivityInjector.injectImageCache(target, networkChecker)
        app.injection4.MainTabsActivityInjector.injectZendesk(target, zendesk)
        app.injection4.MainTabsActivityInjector.injectMediaLoader(target, appLockStatus)
    }

    /**
     * Every argument is set directly, so injecting the main tabs presenter builds the document,
     * deletion, avatar and verification parts of the graph. notificationResultManager is the relay
     * taken from the capture SDK's component.
     */
    override fun injectMainTabsActivityPresenter(target: com.peldavo.app.ui.main.MainTabsActivityPresenter) {
        injectCorePresenter(target)
        app.injection4.MainTabsActivityPresenterInjector.injectLogger(target, hidOrigoManager)
        app.injection4.MainTabsActivityPresenterInjector.injectTabRouter(target, documentNotificationManager)
        app.injection4.MainTabsActivityPresenterInjector.injectRequestHandler(target, appStatusManager2)
        app.injection4.MainTabsActivityPresenterInjector.injectActivityManager(target, appActivityManager)
        app.injection4.MainTabsActivityPresenterInjector.injectAnalytics(target, feedListPresenter)
        app.injection4.MainTabsActivityPresenterInjector.injectFeedEntityHandler(target, feedEntityHandlerInstance)
        app.injection4.MainTabsActivityPresenterInjector.injectRatingTrigger(target, ratingTriggerInstance)
        app.injection4.MainTabsActivityPresenterInjector.injectSessionStore(target, documentCaptureHandler)
        app.injection4.MainTabsActivityPresenterInjector.injectNetworkClient(target, documentRepositoryInstance)
        app.injection4.MainTabsActivityPresenterInjector.injectUserRepository(target, documentBitmapSaver)
        app.injection4.MainTabsActivityPresenterInjector.injectSettingsStore(target, documentDeletionInteractor)
        app.injection4.MainTabsActivityPresenterInjector.injectPreferences(target, notificationResultManager)
        app.injection4.MainTabsActivityPresenterInjector.injectEventBus(target, documentGroupRepositoryInstance)
        app.injection4.MainTabsActivityPresenterInjector.injectNavigator(target, documentStatusManager)
        app.injection4.MainTabsActivityPresenterInjector.injectDocumentVerificationManager(target, documentVerificationManager)
        app.injection4.MainTabsActivityPresenterInjector.injectAvatarManager(target, avatarManager)
        target.routerRegistry = routerRegistry
    }

    /**
     * Sets only the auth manager, so this injection builds the account reset chain.
     */
    override fun injectRestartAppActivity(target: com.peldavo.app.ui.main.RestartAppActivity) {
        target.authManager = authManagerInstance
    }

    override fun injectAboutActivity(target: com.peldavo.app.ui.main.about.AboutActivity) {
        injectScreenActivity(target)
    }

    /**
     * The version info is the shared appVersionInfo, built from the application context and the
     * logger.
     */
    override fun injectAboutFragmentPresenter(target: com.peldavo.app.ui.main.about.AboutFragmentPresenter) {
        injectCorePresenter(target)
        target.versionInfo = appVersionInfo
        target.routerRegistry = routerRegistry
    }

    override fun injectAboutActivityPresenter(target: com.peldavo.app.ui.main.about.AboutActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectSettingsActivity(target: com.peldavo.app.ui.settings.SettingsActivity) {
        injectScreenActivity(target)
    }

    override fun injectSettingsActivityPresenter(target: com.peldavo.app.ui.settings.SettingsActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectTermsConditionsActivity(target: com.peldavo.app.ui.start.terms.TermsConditionsActivity) {
        injectScreenActivity(target)
    }

    override fun injectTermsConditionsFragmentPresenter(target: com.peldavo.app.ui.start.terms.TermsConditionsFragmentPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectTermsConditionsActivityPresenter(target: com.peldavo.app.ui.start.terms.TermsConditionsActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectSetupPinFragmentPresenter(target: com.peldavo.app.ui.settings.SetupPinFragmentPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    /**
     * The vibrator comes from the application context and is shared; the fragment gets no other
     * field here.
     */
    override fun injectSetupPinFragment(target: com.peldavo.app.ui.settings.SetupPinFragment) {
        target.vibrator = vibrator
    }

    override fun injectAutoLockVariantsFragmentPresenter(target: com.peldavo.app.ui.settings.AutoLockVariantsFragmentPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    /**
     * Gets the registration manager directly, so injecting the landing presenter builds the auth
     * and restore chains.
     */
    override fun injectLandingFragmentPresenter(target: com.peldavo.app.ui.start.LandingFragmentPresenter) {
        injectCorePresenter(target)
        target.versionInfo = appVersionInfo
        target.registrationManager = appRegistrationManager
        target.preferenceStore = faceCaptureStatus
        target.analyticsRegistrationInteractor = analyticsRegistrationInteractor
        target.routerRegistry = routerRegistry
    }

    override fun injectQrCodeActivity(target: com.peldavo.app.presentation.mvp.activities.QrCodeActivity) {
        injectScreenActivity(target)
    }

    override fun injectQrCodeActivityPresenter(target: com.peldavo.app.presentation.mvp.activities.QrCodeActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectBarcodeCaptureActivity(target: com.peldavo.app.ui.qrscan.BarcodeCaptureActivity) {
        injectScreenActivity(target)
    }

    /**
     * qrLoginInteractor is set directly, so this injection builds the data repository and the
     * capture SDK.
     */
    override fun injectBarcodeCaptureActivityPresenter(target: com.peldavo.app.ui.qrscan.BarcodeCaptureActivityPresenter) {
        injectCorePresenter(target)
        target.feedEntityHandler = feedEntityHandlerInstance
        target.loginWithFolioInteractor = qrLoginInteractor
        target.routerRegistry = routerRegistry
    }

    override fun injectBarcodeCaptureTourActivity(target: com.peldavo.app.ui.qrscan.BarcodeCaptureTourActivity) {
        injectScreenActivity(target)
    }

    override fun injectBarcodeCaptureTourActivityPresenter(target: com.peldavo.app.ui.qrscan.BarcodeCaptureTourActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectRegistrationProgressFragmentPresenter(target: com.peldavo.app.ui.registration.RegistrationProgressFragmentPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectAddEmailActivity(target: com.peldavo.app.ui.main.email.AddEmailActivity) {
        injectScreenActivity(target)
    }

    override fun injectAddEmailActivityPresenter(target: com.peldavo.app.ui.main.email.AddEmailActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectEmailChooserActivity(target: com.peldavo.app.ui.main.profile.chooser.email.EmailChooserActivity) {
        injectScreenActivity(target)
    }

    override fun injectEmailChooserActivityPresenter(target: com.peldavo.app.ui.main.profile.chooser.email.EmailChooserActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectChangePhoneNumberActivity(target: com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivity) {
        injectScreenActivity(target)
    }

    override fun injectChangePhoneNumberActivityPresenter(target: com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivityPresenter) {
        injectCorePresenter(target)
        target.dataRepository = dataRepositoryInstance
        target.routerRegistry = routerRegistry
    }

    override fun injectPhoneChooserActivity(target: com.peldavo.app.ui.main.profile.chooser.phone.PhoneChooserActivity) {
        injectScreenActivity(target)
    }

    override fun injectPhoneChooserActivityPresenter(target: com.peldavo.app.ui.main.profile.chooser.phone.PhoneChooserActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectPaymentMethodChooserActivity(target: com.peldavo.app.ui.main.profile.chooser.paymentmethod.PaymentMethodChooserActivity) {
        injectScreenActivity(target)
    }

    /**
     * Besides the core fields, only the capture result handler and the router registry are set.
     */
    override fun injectPaymentMethodActivityPresenter(target: com.peldavo.app.ui.main.profile.chooser.paymentmethod.PaymentMethodActivityPresenter) {
        injectCorePresenter(target)
        target.documentCaptureHandler = documentCaptureHandler
        target.routerRegistry = routerRegistry
    }

    /**
     * analyticsInterface receives appAnalytics itself, not one of the interactors.
     */
    override fun injectRegistrationTutorialActivity(target: com.peldavo.app.ui.registration.tutorial.RegistrationTutorialActivity) {
        injectScreenActivity(target)
        target.analyticsInterface = appAnalytics
    }

    override fun injectRegistrationTutorialPresenter(target: com.peldavo.app.ui.registration.tutorial.RegistrationTutorialPresenter) {
        injectCorePresenter(target)
        target.authManager = authManagerInstance
        target.routerRegistry = routerRegistry
    }

    override fun injectTutorialPinFragmentPresenter(target: com.peldavo.app.ui.registration.TutorialPinFragmentPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectCustomRequirementActivity(target: com.peldavo.app.ui.main.requests.custom.CustomRequirementActivity) {
        injectScreenActivity(target)
    }

    override fun injectCustomRequirementActivityPresenter(target: com.peldavo.app.ui.main.requests.custom.CustomRequirementActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    /**
     * Gets both custom requirement channels. CustomFieldFragmentPresenter shares the first, and
     * the custom step handler and indirect presenter share the second.
     */
    override fun injectCustomRequirementFragmentPresenter(target: com.peldavo.app.ui.main.requests.custom.CustomRequirementFragmentPresenter) {
        injectCorePresenter(target)
        app.form.field.CustomRequirementFragmentPresenterInjector.injectCustomFieldManager(target, customRequirementPresenter)
        app.form.field.CustomRequirementFragmentPresenterInjector.injectCustomRequirementManager(target, customDataPresenter)
        target.routerRegistry = routerRegistry
    }

    override fun injectCustomFieldFragmentPresenter(target: com.peldavo.app.ui.main.requests.custom.CustomFieldFragmentPresenter) {
        injectCorePresenter(target)
        target.customFieldManager = customRequirementPresenter
        target.routerRegistry = routerRegistry
    }

    /**
     * Shares notificationUtils and livenessProcessor with the request screens.
     */
    override fun injectRegistrationRequestActivity(target: com.peldavo.app.ui.main.requests.registration.RegistrationRequestActivity) {
        injectScreenActivity(target)
        target.notificationUtils = notificationUtils
        target.livenessProcessor = livenessProcessor
    }

    /**
     * The same document fields as RequestActivityPresenter (capture handler, progressPresenter,
     * processing listener, document repository, groups). In addition, the injector gets
     * documentJobStarter, the registration manager and a Provider of the auth manager.
     */
    override fun injectRegistrationRequestActivityPresenter(target: com.peldavo.app.ui.main.requests.registration.RegistrationRequestActivityPresenter) {
        injectCorePresenter(target)
        app.alerts.view.RegistrationRequestActivityPresenterInjector.injectNavigator(target, feedNotifier)
        app.alerts.view.RegistrationRequestActivityPresenterInjector.injectRepository(target, notificationUtils)
        app.alerts.view.RegistrationRequestActivityPresenterInjector.injectRouter(target, documentJobStarter)
        app.alerts.view.RegistrationRequestActivityPresenterInjector.injectFeedEntityHandler(target, feedEntityHandlerInstance)
        app.alerts.view.RegistrationRequestActivityPresenterInjector.injectGson(target, gsonInstance)
        app.alerts.view.RegistrationRequestActivityPresenterInjector.injectSettings(target, appRegistrationManager)
        app.alerts.view.RegistrationRequestActivityPresenterInjector.injectDataProvider(target, Provider { authManagerInstance })
        target.documentCaptureResultHandler = documentCaptureHandler
        target.documentCaptureManager = progressPresenter
        target.documentRepository = documentProcessingListener
        target.documentManager = documentRepositoryInstance
        target.documentGroupInteractor = documentGroupRepositoryInstance
        target.routerRegistry = routerRegistry
    }

    override fun injectPaymentActivity(target: com.peldavo.app.ui.main.requests.payment.PaymentActivity) {
        injectScreenActivity(target)
    }

    /**
     * Shares paymentPresenter with the payment fragment, the purchase presenter, the document
     * details presenter and PaymentStepHandler.
     */
    override fun injectPaymentActivityPresenter(target: com.peldavo.app.ui.main.requests.payment.PaymentActivityPresenter) {
        injectCorePresenter(target)
        payment.PaymentActivityMembersInjector.injectPaymentPresenter(target, paymentPresenter)
        payment.PaymentActivityMembersInjector.injectDocumentCaptureHandler(target, documentCaptureHandler)
        target.routerRegistry = routerRegistry
    }

    /**
     * Gets the address channels and sessionPresenter as its document chooser, so payment and
     * address choices flow through objects shared with the profile and chooser screens.
     */
    override fun injectPaymentFragmentPresenter(target: com.peldavo.app.ui.main.requests.payment.PaymentFragmentPresenter) {
        injectCorePresenter(target)
        target.paymentManager = paymentPresenter
        target.addressService = addressRepository
        target.addressPersistence = addressPreferences
        target.bankCardInteractor = bankCardRepository
        target.documentChooserManager = sessionPresenter
        target.addressSelectorManager = datePresenter
        target.documentCache = documentStore
        target.defaultAddressInteractor = addressChangeTracker
        target.gson = gsonInstance
        target.routerRegistry = routerRegistry
    }

    /**
     * A service, so no core presenter or screen fields are set: only notificationUtils and the
     * preferences.
     */
    override fun injectRegistrationRequestService(target: com.peldavo.app.ui.main.requests.registration.RegistrationRequestService) {
        app.alerts.view.RegistrationRequestServiceInjector.injectRepository(target, notificationUtils)
        app.alerts.view.RegistrationRequestServiceInjector.injectConfig(target, preferencesStoreInstance)
    }

    /**
     * Only the registration analytics and the preferences are set on the registered state.
     */
    override fun injectRegistrationStateHandler(target: com.peldavo.app.data.registration.states.RegisteredState) {
        com.peldavo.app.data.registration.states.RegistrationStatesMembersInjector.injectAnalyticsInteractor(target, analyticsRegistrationInteractor)
        com.peldavo.app.data.registration.states.RegistrationStatesMembersInjector.injectStateHelper(target, preferencesStoreInstance)
    }

    /**
     * A service with no base-class fields set. The data repository is set directly, so this
     * injection starts the capture SDK.
     */
    override fun injectAppCloudMessageListenerService(target: com.peldavo.app.data.cloudmessage.AppCloudMessageListenerService) {
        target.gson = gsonInstance
        target.feedHandler = feedListPresenter
        target.feedEntityHandler = feedEntityHandlerInstance
        target.apiService = dataRepositoryInstance
        target.verifyEmailManager = emailPresenter
        target.appNotificationsManager = appNotificationsManager
        target.preferences = preferencesStoreInstance
        target.loginWithFolioInteractor = qrLoginInteractor
        target.cloudMessageRegistrationManager = cloudMessageRegistrar
        target.emailsHandlerManager = emailVerifier
    }

    override fun injectMessageNotificationService(target: com.peldavo.app.data.cloudmessage.MessageNotificationService) {

    }

    override fun injectSetupRegistrationAppLockActivityPresenter(target: com.peldavo.app.ui.registration.SetupRegistrationAppLockActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    /**
     * Shares togglePresenter with ChooseAppLockFragmentPresenter and the fingerprint dialog, and
     * dialogRouter with the other lock screens.
     */
    override fun injectSetupRegistrationFingerprintFragmentPresenter(target: com.peldavo.app.ui.registration.SetupRegistrationFingerprintFragmentPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
        com.peldavo.app.ui.registration.PresenterDependencyInjector.injectSubscriptions(target, togglePresenter)
        com.peldavo.app.ui.registration.PresenterDependencyInjector.injectAppLockRepository(target, appLockStore)
        com.peldavo.app.ui.registration.PresenterDependencyInjector.injectFingerprintHardware(target, dialogRouter)
    }

    override fun injectRestorePinWelcomeFragmentPresenter(target: com.peldavo.app.ui.applock.RestorePinWelcomeFragmentPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    /**
     * Gets dialogRouter besides the screen fields.
     */
    override fun injectSetupRegistrationAppLockActivity(target: com.peldavo.app.ui.registration.SetupRegistrationAppLockActivity) {
        injectScreenActivity(target)
        com.peldavo.app.ui.registration.SetupRegistrationAppLockActivityMembersInjector.injectDependency(target, dialogRouter)
    }

    override fun injectRestorePinWelcomeFragment(target: com.peldavo.app.ui.applock.RestorePinWelcomeFragment) {
        target.picasso = picasso
    }

    /**
     * walletGroupTypeStore is shared with DocumentsFragmentPresenter as preferencesWrapper.
     */
    override fun injectOrganizeFragmentPresenter(target: com.peldavo.app.ui.main.contacts.organize.OrganizeFragmentPresenter) {
        injectCorePresenter(target)
        target.documentManager = documentRepositoryInstance
        target.documentGroupInteractor = documentGroupRepositoryInstance
        target.preferencesWrapper = walletGroupTypeStore
        target.routerRegistry = routerRegistry
    }

    /**
     * Combines the feed presenter's own injector helpers with those of its base. The field cache
     * goes in as a Provider, and everything else is set directly.
     */
    override fun injectFeedFragmentPresenter(target: com.peldavo.app.ui.main.feed.FeedFragmentPresenter) {
        injectCorePresenter(target)
        app.feed.FeedFragmentPresenterInjector.injectAnalytics(target, retryPresenter)
        app.feed.FeedFragmentPresenterInjector.injectNavigator(target, documentRepositoryInstance)
        app.feed.BaseFeedPresenterInjector.injectSession(target, dataRepositoryInstance)
        app.feed.BaseFeedPresenterInjector.injectEntityHandler(target, feedEntityHandlerInstance)
        app.feed.BaseFeedPresenterInjector.injectEntityProvider(target, Provider { documentFieldCache })
        app.feed.BaseFeedPresenterInjector.injectRouter(target, notificationUtils)
        app.feed.BaseFeedPresenterInjector.injectPicasso(target, picasso)
        target.feedHandler = feedListPresenter
        target.appStatusManager = appStatusManager2
        target.networkChecker = networkChecker
        target.routerRegistry = routerRegistry
    }

    override fun injectFeedFragment(target: com.peldavo.app.ui.main.feed.FeedFragment) {
        app.feed.FeedPresenterBaseInjector.injectRouter(target, notificationUtils)
    }

    /**
     * documentPresenter is the channel MainTabsActivity also gets, so both talk through one
     * object.
     */
    override fun injectDocumentsFragmentPresenter(target: com.peldavo.app.ui.main.contacts.DocumentsFragmentPresenter) {
        injectCorePresenter(target)
        target.documentManager = documentRepositoryInstance
        target.documentsFragmentCM = documentPresenter
        target.appStatusManager = appStatusManager2
        target.documentStatusManager = documentStatusManager
        target.documentNotificationManager = documentNotificationManager
        target.backupManager = backupRepository
        target.decryptedDataProvider = documentFieldCache
        target.picasso = picasso
        target.documentUris = documentImageUris
        target.documentGroupInteractor = documentGroupRepositoryInstance
        target.preferencesWrapper = walletGroupTypeStore
        target.routerRegistry = routerRegistry
    }

    /**
     * The view model provider is a lambda that reads documentImageUris each time it is called,
     * always returning the cached instance.
     */
    override fun injectDocumentsFragment(target: com.peldavo.app.ui.main.contacts.DocumentsFragment) {
        com.peldavo.app.ui.main.contacts.DocumentsFragmentMembersInjector.injectAnalyticsScreenInteractor(target, analyticsScreenInteractorInstance)
        com.peldavo.app.ui.main.contacts.DocumentsFragmentMembersInjector.injectSettingsRepository(target, appStatusManager2)
        com.peldavo.app.ui.main.contacts.DocumentsFragmentMembersInjector.injectRouter(target, countryRepository)
        com.peldavo.app.ui.main.contacts.DocumentsFragmentMembersInjector.injectViewModelProvider(target) { documentImageUris }
        com.peldavo.app.ui.main.contacts.DocumentsFragmentMembersInjector.injectCoordinator(target, documentNotificationManager)
        com.peldavo.app.ui.main.contacts.DocumentsFragmentMembersInjector.injectFeatureToggles(target, documentStatusManager)
        com.peldavo.app.ui.main.contacts.DocumentsFragmentMembersInjector.injectRenderScript(target, renderScript)
        com.peldavo.app.ui.main.contacts.DocumentsFragmentMembersInjector.injectConfigProvider(target, preferencesStoreInstance)
        com.peldavo.app.ui.main.contacts.DocumentsFragmentMembersInjector.injectPicasso(target, publicPicasso)
    }

    /**
     * documentManager gets captureDocumentManager, the SDK's reader, while appDocumentManager gets
     * the app's document repository. documentGroupRepositoryInstance is set twice, as
     * familyidInteractor and documentGroupInteractor.
     */
    override fun injectDocumentDetailsFragmentPresenter(target: com.peldavo.app.ui.main.profile.document.DocumentDetailsFragmentPresenter) {
        injectCorePresenter(target)
        target.appDocumentManager = documentRepositoryInstance
        target.appStatusManager = appStatusManager2
        target.documentDeleteManager = documentDeletionInteractor
        target.paymentManager = paymentPresenter
        target.paymentService = paymentService
        target.documentStatusManager = documentStatusManager
        target.context = appContext
        target.decryptedDataProvider = documentFieldCache
        target.documentProcessingStarter = documentProcessingStarter
        target.documentNotificationManager = documentNotificationManager
        target.clipboardManager = clipboardManager
        target.documentUris = documentImageUris
        target.documentAlertResultHandler = documentBitmapSaver
        target.dataRepository = dataRepositoryInstance
        target.documentStorage = documentStorage
        target.familyidInteractor = documentGroupRepositoryInstance
        target.verificationManager = documentVerificationManager
        target.avatarManager = avatarManager
        target.documentManager = captureDocumentManager
        target.documentGroupInteractor = documentGroupRepositoryInstance
        target.faceProcessingManager = faceProcessingPresenter
        target.shareStorage = documentCache
        target.smQrInteractor = smartHealthQrCodeProvider
        target.hidOrigo = hidOrigoManager
        target.gson = gsonInstance
        target.routerRegistry = routerRegistry
    }

    /**
     * A fragment, not a presenter, so no core presenter fields are set. The country repository set
     * here starts the capture SDK.
     */
    override fun injectDocumentDetailsFragment(target: com.peldavo.app.ui.main.profile.document.DocumentDetailsFragment) {
        target.countryManager = countryRepository
        target.renderScript = renderScript
        target.publicPicasso = publicPicasso
        target.analyticsUserStoryInteractor = analyticsUserStoryInteractor
        target.analyticsTracker = analyticsTracker
        target.appStatusManager = appStatusManager2
    }

    override fun injectDocumentInfoActivityPresenter(target: com.peldavo.app.presentation.mvp.activities.document.info.DocumentInfoActivityPresenter) {
        injectCorePresenter(target)
        target.documentManager = documentRepositoryInstance
        target.resources = resources
        target.appStatusManager = appStatusManager2
        target.documentDeleteManager = documentDeletionInteractor
        target.dataProvider = documentFieldCache
        target.documentUris = documentImageUris
        target.clipboardManager = clipboardManager
        target.routerRegistry = routerRegistry
    }

    /**
     * The country selector is the processing config from the capture SDK's component, read after
     * documentManager has been built.
     */
    override fun injectAddressEditorFragmentPresenter(target: com.peldavo.app.ui.main.address.AddressEditorFragmentPresenter) {
        injectCorePresenter(target)
        target.addressService = addressRepository
        target.countryManager = countryRepository
        target.addressEditorManager = timerPresenter
        target.countrySelectorManager = documentManager.let { app.documents3.DocumentManager.component.processingConfig() }
        target.defaultAddressInteractor = addressChangeTracker
        target.appDbHelper = appDbHelper
        target.routerRegistry = routerRegistry
    }

    override fun injectVerifyPhoneFragmentPresenter(target: com.peldavo.app.ui.main.profile.phone.VerifyPhoneFragmentPresenter) {
        injectCorePresenter(target)
        target.dataRepository = dataRepositoryInstance
        target.countryManager = countryRepository
        target.routerRegistry = routerRegistry
    }

    override fun injectActivationCodeFragmentPresenter(target: com.peldavo.app.ui.main.profile.phone.ActivationCodeFragmentPresenter) {
        injectCorePresenter(target)
        target.dataRepository = dataRepositoryInstance
        target.userChannelHelper = userChannelHelper
        target.enterPhoneManager = contactPresenter
        target.routerRegistry = routerRegistry
    }

    /**
     * The injector gets appAnalytics; no other field is set.
     */
    override fun injectVerifyPhoneFragment(target: com.peldavo.app.ui.main.profile.phone.VerifyPhoneFragment) {
        app.phoneverify.VerifyPhoneFragmentMembersInjector.injectPresenter(target, appAnalytics)
    }

    override fun injectBackupCreatePasswordFragmentPresenter(target: com.peldavo.app.ui.backup.create.BackupCreatePasswordFragmentPresenter) {
        injectCorePresenter(target)
        target.backupManager = backupRepository
        target.routerRegistry = routerRegistry
    }

    override fun injectBackupOldPasswordFragmentPresenter(target: com.peldavo.app.ui.backup.create.BackupOldPasswordFragmentPresenter) {
        injectCorePresenter(target)
        target.backupManager = backupRepository
        target.routerRegistry = routerRegistry
    }

    /**
     * Gets several presenter channels (contact, ready, date and timer) that the phone, e-mail and
     * address presenters also get, so profile changes pass through shared objects.
     */
    override fun injectProfileFragmentPresenter(target: com.peldavo.app.ui.main.profile.ProfileFragmentPresenter) {
        injectCorePresenter(target)
        target.emailsHandlerManager = emailVerifier
        target.backupManager = backupRepository
        target.dataRepository = dataRepositoryInstance
        target.busManager = rxBus
        target.avatarManager = avatarManager
        target.verifyEmailManager = emailPresenter
        target.profileFragmentCM = readyPresenter
        target.appStatusManager = appStatusManager2
        target.enterPhoneManager = contactPresenter
        target.addressSelectorManager = datePresenter
        target.addressEditorManager = timerPresenter
        target.defaultAddressInteractor = addressChangeTracker
        target.addressService = addressRepository
        target.versionInfo = appVersionInfo
        target.analyticsFaceAvatarInteractor = avatarFaceAnalyticsInteractor
        target.routerRegistry = routerRegistry
    }

    override fun injectAddressEditorActivityPresenter(target: com.peldavo.app.ui.main.address.AddressEditorActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectAddressEditorActivity(target: com.peldavo.app.ui.main.address.AddressEditorActivity) {
        injectScreenActivity(target)
    }

    override fun injectDocumentInfoActivity(target: com.peldavo.app.presentation.mvp.activities.document.info.DocumentInfoActivity) {
        injectScreenActivity(target)
        target.publicPicasso = publicPicasso
        target.countryManager = countryRepository
    }

    override fun injectChangeTypePresenter(target: com.peldavo.app.ui.main.profile.document.type.ChangeTypePresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectChangeTypeFragmentPresenter(target: com.peldavo.app.ui.main.profile.document.type.ChangeTypeFragmentPresenter) {
        injectCorePresenter(target)
        target.appDocumentManager = documentRepositoryInstance
        target.documentGroupInteractor = documentGroupRepositoryInstance
        target.routerRegistry = routerRegistry
    }

    override fun injectChangeTypeActivity(target: com.peldavo.app.ui.main.profile.document.type.ChangeTypeActivity) {
        injectScreenActivity(target)
    }

    /**
     * Gets the processing listener, the verification manager and captureDocumentManager, the
     * capture SDK's database reader.
     */
    override fun injectDocumentChooserActivityPresenter(target: com.peldavo.app.ui.main.profile.chooser.document.DocumentChooserActivityPresenter) {
        injectCorePresenter(target)
        app.belvanix.view.DocumentChooserActivityPresenterInjector.injectInteractor(target, documentProcessingListener)
        app.belvanix.view.DocumentChooserActivityPresenterInjector.injectDocumentVerificationManager(target, documentVerificationManager)
        app.belvanix.view.DocumentChooserActivityPresenterInjector.injectDocumentProcessing(target, captureDocumentManager)
        target.routerRegistry = routerRegistry
    }

    override fun injectDocumentChooserActivity(target: com.peldavo.app.ui.main.profile.chooser.document.DocumentChooserActivity) {
        injectScreenActivity(target)
    }

    /**
     * Every injector argument is built right away, including the avatar manager and the deletion
     * interactor.
     */
    override fun injectDocumentChooserFragmentPresenter(target: com.peldavo.app.ui.main.profile.chooser.document.DocumentChooserFragmentPresenter) {
        injectCorePresenter(target)
        app.belvanix.view.DocumentChooserFragmentPresenterInjector.injectAppStatusManager(target, appStatusManager2)
        app.belvanix.view.DocumentChooserFragmentPresenterInjector.injectDocumentProcessingStarter(target, documentProcessingStarter)
        app.belvanix.view.DocumentChooserFragmentPresenterInjector.injectDocumentStatusManager(target, documentStatusManager)
        app.belvanix.view.DocumentChooserFragmentPresenterInjector.injectDocumentDeleteManager(target, documentDeletionInteractor)
        app.belvanix.view.DocumentChooserFragmentPresenterInjector.injectDocumentVerificationManager(target, documentVerificationManager)
        app.belvanix.view.DocumentChooserFragmentPresenterInjector.injectAvatarManager(target, avatarManager)
        app.belvanix.view.DocumentChooserFragmentPresenterInjector.injectDocumentGroupInteractor(target, documentGroupRepositoryInstance)
        app.belvanix.view.DocumentChooserFragmentPresenterInjector.injectDocumentChooserManager(target, sessionPresenter)
        app.belvanix.view.DocumentChooserFragmentPresenterInjector.injectDocumentManager(target, documentRepositoryInstance)
        app.belvanix.view.DocumentChooserFragmentPresenterInjector.injectCountryManager(target, countryRepository)
        app.belvanix.view.DocumentChooserFragmentPresenterInjector.injectDocumentDecryptedDataProvider(target, documentFieldCache)
        app.belvanix.view.DocumentChooserFragmentPresenterInjector.injectDocumentAlertResultHandler(target, documentBitmapSaver)
        target.routerRegistry = routerRegistry
    }

    /**
     * Shares phonePresenter and readyPresenter with the backup, profile and phone chooser
     * presenters.
     */
    override fun injectEmailChooserFragmentPresenter(target: com.peldavo.app.ui.main.profile.chooser.email.EmailChooserFragmentPresenter) {
        injectCorePresenter(target)
        app.email.chooser.EmailChooserPresenterInjector.setRouter(target, appStatusManager2)
        app.email.chooser.EmailChooserPresenterInjector.setAppDataSource(target, authManagerInstance)
        app.email.chooser.EmailChooserPresenterInjector.setErrorHandler(target, phonePresenter)
        app.email.chooser.EmailChooserPresenterInjector.setDbHelper(target, appDbHelper)
        app.email.chooser.EmailChooserPresenterInjector.setPreferenceStore(target, dataRepositoryInstance)
        app.email.chooser.EmailChooserPresenterInjector.setResourceProvider(target, emailPresenter)
        app.email.chooser.EmailChooserPresenterInjector.setUserRepository(target, emailVerifier)
        app.email.chooser.EmailChooserPresenterInjector.setCicerone(target, readyPresenter)
        target.routerRegistry = routerRegistry
    }

    override fun injectPaymentMethodChooserFragmentPresenter(target: com.peldavo.app.ui.main.profile.chooser.paymentmethod.PaymentMethodChooserFragmentPresenter) {
        injectCorePresenter(target)
        target.documentManager = documentRepositoryInstance
        target.bankCardInteractor = bankCardRepository
        target.documentChooserManager = sessionPresenter
        target.chooserManager = documentStatusManager
        target.appStatusManager = appStatusManager2
        target.documentDeleteManager = documentDeletionInteractor
        target.routerRegistry = routerRegistry
    }

    /**
     * Shares contactPresenter, phoneActionPresenter and readyPresenter with the profile and
     * activation code presenters and RequestHandler.
     */
    override fun injectPhoneChooserFragmentPresenter(target: com.peldavo.app.ui.main.profile.chooser.phone.PhoneChooserFragmentPresenter) {
        injectCorePresenter(target)
        cg.PhoneChooserPresenterInjector.injectEnterPhoneCm(target, contactPresenter)
        cg.PhoneChooserPresenterInjector.injectPhoneChooserManager(target, phoneActionPresenter)
        cg.PhoneChooserPresenterInjector.injectDataRepository(target, dataRepositoryInstance)
        cg.PhoneChooserPresenterInjector.injectAppStatusManager(target, appStatusManager2)
        cg.PhoneChooserPresenterInjector.injectProfileFragmentCm(target, readyPresenter)
        target.routerRegistry = routerRegistry
    }

    /**
     * Gets the date and timer channels that the profile, payment and address editor presenters
     * also get.
     */
    override fun injectAddressChooserActivityPresenter(target: com.peldavo.app.ui.main.address.AddressChooserActivityPresenter) {
        injectCorePresenter(target)
        address.AddressChooserInjector.injectAddressRepository(target, addressRepository)
        address.AddressChooserInjector.injectDatePresenter(target, datePresenter)
        address.AddressChooserInjector.injectTimerPresenter(target, timerPresenter)
        target.routerRegistry = routerRegistry
    }

    override fun injectAddressChooserActivity(target: com.peldavo.app.ui.main.address.AddressChooserActivity) {
        injectScreenActivity(target)
    }

    override fun injectViewDocumentPhotoActivity(target: com.peldavo.app.ui.main.profile.document.ViewDocumentPhotoActivity) {
        injectScreenActivity(target)
    }

    /**
     * Gets publicPicasso, the smart health QR provider and hidOrigoManager, all built at
     * injection.
     */
    override fun injectViewDocumentPhotoFragmentPresenter(target: com.peldavo.app.ui.main.profile.document.ViewDocumentPhotoFragmentPresenter) {
        injectCorePresenter(target)
        app.document.ViewDocumentPhotoMembersInjector.injectPicasso(target, publicPicasso)
        app.document.ViewDocumentPhotoMembersInjector.injectSmQrInteractor(target, smartHealthQrCodeProvider)
        app.document.ViewDocumentPhotoMembersInjector.injectHidOrigoManager(target, hidOrigoManager)
        target.routerRegistry = routerRegistry
    }

    override fun injectVerifyEmailFragmentPresenter(target: com.peldavo.app.ui.main.email.VerifyEmailFragmentPresenter) {
        injectCorePresenter(target)
        target.dataRepository = dataRepositoryInstance
        target.dbHelper = appDbHelper
        target.emailsHandlerManager = emailVerifier
        target.routerRegistry = routerRegistry
    }

    override fun injectEnterEmailVerificationCodeFragmentPresenter(target: com.peldavo.app.ui.main.email.EnterEmailVerificationCodeFragmentPresenter) {
        injectCorePresenter(target)
        target.dataRepository = dataRepositoryInstance
        target.verifyEmailManager = emailPresenter
        target.emailsHandlerManager = emailVerifier
        target.dbHelper = appDbHelper
        target.routerRegistry = routerRegistry
    }

    /**
     * Gets the avatar manager, its face analytics, the face capture module and the build info.
     */
    override fun injectAvatarCaptureResultPresenter(target: com.peldavo.app.ui.main.profile.avatar.AvatarCaptureResultPresenter) {
        injectCorePresenter(target)
        app.facecapture3.AvatarCaptureResultInjector.injectAvatarManager(target, avatarManager)
        app.facecapture3.AvatarCaptureResultInjector.injectAnalytics(target, avatarFaceAnalyticsInteractor)
        app.facecapture3.AvatarCaptureResultInjector.injectDependency(target, faceCaptureModule)
        app.facecapture3.AvatarCaptureResultInjector.injectBuildInfo(target, buildInfo)
        target.routerRegistry = routerRegistry
    }

    override fun injectAvatarCaptureResultFragment(target: com.peldavo.app.ui.main.profile.avatar.AvatarCaptureResultFragment) {

    }

    /**
     * Only the avatar manager is set on the service.
     */
    override fun injectAvatarService(target: com.peldavo.app.ui.main.profile.avatar.AvatarService) {
        com.peldavo.app.ui.main.profile.avatar.AvatarServiceMembersInjector.injectAvatarManager(target, avatarManager)

    }

    /**
     * captureRepository is the restore manager, so this injection builds the auth chain.
     */
    override fun injectBackupCredentialsFragmentPresenter(target: com.peldavo.app.ui.backup.restore.BackupCredentialsFragmentPresenter) {
        injectCorePresenter(target)
        app.capture.ui.BackupCredentialsInjector.injectNotifier(target, captureRepository)
        target.routerRegistry = routerRegistry
    }

    /**
     * Gets both the restore manager and the auth manager, as well as the registration repository
     * and the face parts.
     */
    override fun injectBackupRestoreProgressFragmentPresenter(target: com.peldavo.app.ui.backup.restore.BackupRestoreProgressFragmentPresenter) {
        injectCorePresenter(target)
        app.capture.ui.BackupRestoreProgressInjector.injectNotifier(target, captureRepository)
        app.capture.ui.BackupRestoreProgressInjector.injectInteractor(target, registrationRepository)
        app.capture.ui.BackupRestoreProgressInjector.injectStorage(target, authManagerInstance)
        app.capture.ui.BackupRestoreProgressInjector.injectRepository(target, faceProcessingPresenter)
        app.capture.ui.BackupRestoreProgressInjector.injectTracker(target, faceCaptureModule)
        app.capture.ui.BackupRestoreProgressInjector.injectRatingTrigger(target, ratingTriggerInstance)
        app.capture.ui.BackupRestoreProgressInjector.injectRouter(target, documentRepositoryInstance)
        target.routerRegistry = routerRegistry
    }

    /**
     * Gets the backup manager and the face session store and registry directly.
     */
    override fun injectBackupTourFragmentPresenter(target: com.peldavo.app.ui.backup.create.BackupTourFragmentPresenter) {
        injectCorePresenter(target)
        target.backupManager = backupRepository
        target.emailChooserManager = phonePresenter
        target.dbHelper = appDbHelper
        target.verifyEmailManager = emailPresenter
        target.faceCaptureManager = faceCapturePresenter
        target.faceProcessingManager = faceProcessingPresenter
        target.ratingTrigger = ratingTriggerInstance
        target.routerRegistry = routerRegistry
    }

    override fun injectBackupSettingsFragmentPresenter(target: com.peldavo.app.ui.backup.create.BackupSettingsFragmentPresenter) {
        injectCorePresenter(target)
        target.backupManager = backupRepository
        target.emailChooserManager = phonePresenter
        target.dbHelper = appDbHelper
        target.backupNotifier = callbackHolder
        target.routerRegistry = routerRegistry
    }

    override fun injectRequestActivity(target: com.peldavo.app.ui.main.requests.RequestActivity) {
        injectScreenActivity(target)
        target.livenessProcessor = livenessProcessor
    }

    /**
     * The same document fields as RegistrationRequestActivityPresenter sets, without the
     * registration-only ones.
     */
    override fun injectRequestActivityPresenter(target: com.peldavo.app.ui.main.requests.RequestActivityPresenter) {
        injectCorePresenter(target)
        target.documentCaptureResultHandler = documentCaptureHandler
        target.documentCaptureManager = progressPresenter
        target.documentRepository = documentProcessingListener
        target.documentManager = documentRepositoryInstance
        target.documentGroupInteractor = documentGroupRepositoryInstance
        target.routerRegistry = routerRegistry
    }

    /**
     * The auth manager is set directly, so injecting this presenter builds the account reset
     * chain.
     */
    override fun injectRequestWelcomeFragmentPresenter(target: com.peldavo.app.ui.main.requests.registration.RequestWelcomeFragmentPresenter) {
        injectCorePresenter(target)
        target.resources = resources
        target.feedEntityHandler = feedEntityHandlerInstance
        target.authManager = authManagerInstance
        target.routerRegistry = routerRegistry
    }

    override fun injectLanreLioActivityPresenter(target: com.peldavo.app.ui.lanrelio.LanreLioActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectLanreLioTutorialFragmentPresenter(target: com.peldavo.app.ui.lanrelio.LanreLioTutorialFragmentPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectLanreLioAcceptFragmentPresenter(target: com.peldavo.app.ui.lanrelio.LanreLioAcceptFragmentPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
        // Shares the security SDK with VideoVerificationStepHandler.
        target.lanreLioCapture = folioSdk
    }

    override fun injectLanreLioActivity(target: com.peldavo.app.ui.lanrelio.LanreLioActivity) {
        injectScreenActivity(target)
    }

    /**
     * The face parts are set through the liveness injector helpers after the router registry.
     */
    override fun injectVerifyLivenessActivityPresenter(target: com.peldavo.app.ui.main.liveness.VerifyLivenessActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
        app.ui.views.LivenessPresenterMembersInjector.injectFaceCaptureManager(target, faceCapturePresenter)
        app.ui.views.LivenessPresenterMembersInjector.injectFaceCapture(target, faceCaptureModule)
    }

    override fun injectVerifyLivenessActivity(target: com.peldavo.app.ui.main.liveness.VerifyLivenessActivity) {
        injectScreenActivity(target)
    }

    override fun injectAskSelfieActivityPresenter(target: com.peldavo.app.ui.main.profile.askselfie.AskSelfieActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    override fun injectAskSelfieActivity(target: com.peldavo.app.ui.main.profile.askselfie.AskSelfieActivity) {
        injectScreenActivity(target)
    }

    override fun injectAskSelfiePresenter(target: com.peldavo.app.ui.main.profile.askselfie.AskSelfiePresenter) {
        injectCorePresenter(target)
        target.documentGroupInteractor = documentGroupRepositoryInstance
        target.appDocumentManager = documentRepositoryInstance
        target.routerRegistry = routerRegistry
    }

    override fun injectAskingForNfcFragmentPresenter(target: com.peldavo.app.ui.main.adddoc.AskingForNfcFragmentPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    /** The fields of the request presenters' common base. */
    private fun injectBaseRequestPresenter(target: com.peldavo.app.ui.main.requests.BaseRequestFragmentPresenter<*, *>) {
        // Called after injectCorePresenter by each request presenter's inject method. The country
        // repository read here builds the capture SDK if it is not yet built. These presenters get
        // documentJobStarter as their processing starter, not documentProcessingStarter.
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectCountryManager(target, countryRepository)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectRequestFeedbackManager(target, feedNotifier)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectAnalyticsLivenessRequestInteractor(target, requestLivenessAnalyticsInteractor)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectAnalyticsRequestsInteractor(target, directionalFeedAnalytics)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectRatingTrigger(target, ratingTriggerInstance)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectDataRepository(target, dataRepositoryInstance)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectEmailsHandlerManager(target, emailVerifier)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectUserRepository(target, documentBitmapSaver)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectSessionStore(target, documentDeletionInteractor)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectActivityManager(target, appActivityManager)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectFaceCapture(target, faceCaptureModule)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectPreferences(target, notificationResultManager)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectEventBus(target, documentGroupRepositoryInstance)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectAvatarManager(target, avatarManager)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectDocumentManager(target, captureDocumentManager)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectAuthManager(target, authManagerInstance)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectAnalytics(target, feedListPresenter)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectFeedEntityHandler(target, feedEntityHandlerInstance)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectRequestHandler(target, appStatusManager2)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectResources(target, resources)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectNotificationUtils(target, notificationUtils)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectRegistrationManager(target, appRegistrationManager)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectNetworkClient(target, documentRepositoryInstance)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectDocumentDecryptedDataProvider(target, documentFieldCache)
        app.capture.ui2.BaseRequestFragmentPresenterInjector.injectDocumentProcessingStarter(target, documentJobStarter)
        target.routerRegistry = routerRegistry
    }

    /**
     * The core fields come first, then the capture document manager, then the request base fields.
     * The fields do not overlap, so the order only decides which objects are built first.
     */
    override fun injectDocumentRequestFragmentPresenter(target: com.peldavo.app.ui.main.requests.di.DocumentRequestFragmentPresenter) {
        injectCorePresenter(target)
        target.documentCapture = documentManager
        injectBaseRequestPresenter(target)
    }

    /**
     * Adds the QR login interactor and the address parts to the request base fields.
     */
    override fun injectC2PRequestFragmentPresenter(target: com.peldavo.app.ui.main.requests.c2p.C2PRequestFragmentPresenter) {
        injectCorePresenter(target)
        target.userInteractor = qrLoginInteractor
        target.defaultAddressInteractor = addressChangeTracker
        target.addressService = addressRepository
        target.gson = gsonInstance
        injectBaseRequestPresenter(target)
    }

    override fun injectNotificationHandler(target: notification.NotificationHandler) {
        // The type declares no fields to inject.
    }

    /** The base fields of every request step handler (GenericHandlerInjector's). */
    private fun injectStepHandler(target: com.peldavo.app.ui.main.requests.handlers.BaseStepHandler<*>) {
        // Handlers do not go through injectCorePresenter, so besides their own fields these two
        // are all they get.
        target.preferences = preferencesStoreInstance
        target.resources = resources
    }

    override fun injectLandingStepHandler(target: com.peldavo.app.ui.main.requests.handlers.LandingStepHandler) {
        injectStepHandler(target)
    }

    override fun injectC2PStepHandler(target: com.peldavo.app.ui.main.requests.handlers.C2PStepHandler) {
        injectStepHandler(target)
    }

    /**
     * Gets the face capture module and session store, the avatar manager, the registration manager
     * and the liveness processor shared with the request screens.
     */
    override fun injectLivenessStepHandler(target: com.peldavo.app.ui.main.requests.handlers.LivenessStepHandler) {
        injectStepHandler(target)
        target.avatarManager = avatarManager
        target.faceCapture = faceCaptureModule
        target.faceCaptureManager = faceCapturePresenter
        target.livenessProcessor = livenessProcessor
        target.ratingTrigger = ratingTriggerInstance
        target.registrationManager = appRegistrationManager
    }

    /**
     * Shares progressPresenter and sessionPresenter with the request and chooser presenters, so
     * the step and its screens see the same capture and choice state.
     */
    override fun injectDocumentStepHandler(target: com.peldavo.app.ui.main.requests.handlers.DocumentStepHandler) {
        injectStepHandler(target)
        target.documentManager = documentRepositoryInstance
        target.documentStatusManager = documentStatusManager
        target.documentCaptureManager = progressPresenter
        target.documentChooserManager = sessionPresenter
        target.appStatusManager = appStatusManager2
        target.analyticsCommonInteractor = analyticsReporter
        target.context = appContext
        target.documentErrorManager = documentDeletionInteractor
        target.documentVerificationManager = documentVerificationManager
        target.documentSelectionHelper = documentGroupRepositoryInstance
    }

    override fun injectCustomRequirementStepHandler(target: com.peldavo.app.ui.main.requests.handlers.CustomRequirementStepHandler) {
        injectStepHandler(target)
        target.customRequirementManager = customDataPresenter
    }

    override fun injectPurchaseStepHandler(target: com.peldavo.app.ui.main.requests.handlers.PurchaseStepHandler) {
        injectStepHandler(target)
    }

    override fun injectIndirectStepHandler(target: com.peldavo.app.ui.main.requests.handlers.IndirectStepHandler) {
        injectStepHandler(target)
    }

    /**
     * Shares paymentPresenter with the payment screens, and paymentInfoStore with paymentService,
     * so the handler and the service read the same payment info.
     */
    override fun injectPaymentStepHandler(target: com.peldavo.app.ui.main.requests.handlers.PaymentStepHandler) {
        injectStepHandler(target)
        app.injection5.TokenHandlerInjector.injectPaymentPresenter(target, paymentPresenter)
        app.injection5.TokenHandlerInjector.injectPaymentService(target, paymentService)
        app.injection5.TokenHandlerInjector.injectPaymentInfoStore(target, paymentInfoStore)
    }

    /**
     * The core fields first, then the router registry, Gson and paymentPresenter.
     */
    override fun injectPurchaseFragmentPresenter(target: com.peldavo.app.ui.webview.payment.PurchaseFragmentPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
        com.peldavo.app.ui.webview.payment.PurchaseFragmentPresenterMembersInjector.injectGson(target, gsonInstance)
        com.peldavo.app.ui.webview.payment.PurchaseFragmentPresenterMembersInjector.injectDependency(target, paymentPresenter)
    }

    override fun injectCustomRequirementIndirectFragmentPresenter(target: com.peldavo.app.ui.webview.indirect.CustomRequirementIndirectFragmentPresenter) {
        injectCorePresenter(target)
        target.customRequirementManager = customDataPresenter
        target.routerRegistry = routerRegistry
    }

    /**
     * Gets the face session store and the face capture module.
     */
    override fun injectVerifyFaceActivityPresenter(target: com.peldavo.app.ui.main.contacts.verify_face.VerifyFaceActivityPresenter) {
        injectCorePresenter(target)
        target.faceCaptureManager = faceCapturePresenter
        target.faceCapture = faceCaptureModule
        target.routerRegistry = routerRegistry
    }

    override fun injectVerifyFaceActivity(target: com.peldavo.app.ui.main.contacts.verify_face.VerifyFaceActivity) {
        injectScreenActivity(target)
    }

    /**
     * A view, so no presenter fields are set. The country repository set here starts the capture
     * SDK.
     */
    override fun injectProfileLayout(target: com.peldavo.app.ui.main.profile.adapter.ProfileLayout) {
        target.preferences = preferencesStoreInstance
        target.countryManager = countryRepository
    }

    /**
     * Unlike most users, it gets the database as a Provider, so the helper is built only when the
     * presenter asks.
     */
    override fun injectProfileLayoutPresenter(target: com.peldavo.app.ui.main.profile.adapter.ProfileLayoutPresenter) {
        injectCorePresenter(target)
        target.addressEditorManager = timerPresenter
        target.addressSelectorManager = datePresenter
        target.addressService = addressRepository
        target.appStatusManager = appStatusManager2
        target.backupManager = backupRepository
        target.countryManager = countryRepository
        target.dbHelper = Provider { appDbHelper }
        target.defaultAddressInteractor = addressChangeTracker
        target.documentChooserManager = sessionPresenter
        target.documentGroupRepository = documentGroupRepositoryInstance
        target.documentManager = documentRepositoryInstance
        target.documentStatusManager = documentStatusManager
        target.emailChooserManager = phonePresenter
        target.phoneChooserManager = phoneActionPresenter
        target.picasso = picasso
        target.renderScript = renderScript
        target.userChannelHelper = userChannelHelper
        target.verifyEmailManager = emailPresenter
        target.routerRegistry = routerRegistry
    }

    /**
     * Shares emailVerifier, userChannelHelper and emailPresenter with the e-mail and profile
     * presenters.
     */
    override fun injectProfileSuggestionPresenter(target: com.peldavo.app.ui.main.profile.ProfileSuggestionPresenter) {
        injectCorePresenter(target)
        com.peldavo.app.ui.main.profile.ProfileSuggestionPresenterMembersInjector.setContext(target, appContext)
        com.peldavo.app.ui.main.profile.ProfileSuggestionPresenterMembersInjector.setSender(target, emailVerifier)
        com.peldavo.app.ui.main.profile.ProfileSuggestionPresenterMembersInjector.setChannelHelper(target, userChannelHelper)
        com.peldavo.app.ui.main.profile.ProfileSuggestionPresenterMembersInjector.setInteractor(target, emailPresenter)
        target.routerRegistry = routerRegistry
    }

    /**
     * Gets the registration manager and the QR login interactor, so injecting it builds the auth
     * and capture chains.
     */
    override fun injectRequestLandingFragmentPresenter(target: com.peldavo.app.ui.main.requests.registration.RequestLandingFragmentPresenter) {
        injectCorePresenter(target)
        target.registrationManager = appRegistrationManager
        target.loginWithFolioInteractor = qrLoginInteractor
        target.analyticsRegistrationInteractor = analyticsRegistrationInteractor
        target.routerRegistry = routerRegistry
    }

    override fun injectDocumentShareActivity(target: com.peldavo.app.presentation.mvp.activities.document.share.DocumentShareActivity) {
        injectScreenActivity(target)
    }

    override fun injectDocumentShareFragment(target: com.peldavo.app.presentation.mvp.activities.document.share.DocumentShareFragment) {
        target.renderScript = renderScript
        target.publicPicasso = publicPicasso
    }

    override fun injectDocumentShareActivityPresenter(target: com.peldavo.app.presentation.mvp.activities.document.share.DocumentShareActivityPresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    /**
     * Shares documentCache as shareStorage with the document details and external URL presenters.
     */
    override fun injectDocumentShareFragmentPresenter(target: com.peldavo.app.presentation.mvp.activities.document.share.DocumentShareFragmentPresenter) {
        injectCorePresenter(target)
        target.context = appContext
        target.shareStorage = documentCache
        target.documentManager = documentRepositoryInstance
        target.documentUris = documentImageUris
        target.documentStorage = documentStorage
        target.documentGroupInteractor = documentGroupRepositoryInstance
        target.routerRegistry = routerRegistry
    }

    /**
     * A view that only gets picasso.
     */
    override fun injectZeplinView(target: com.peldavo.app.ui.views.zeplin.PhotoFrameView) {
        target.picasso = picasso
    }

    override fun injectOrganizeActivity(target: com.peldavo.app.ui.main.contacts.organize.OrganizeActivity) {
        injectScreenActivity(target)
    }

    override fun injectOrganizePresenter(target: com.peldavo.app.ui.main.contacts.organize.OrganizePresenter) {
        injectCorePresenter(target)
        target.routerRegistry = routerRegistry
    }

    /**
     * Both rating presenters share ratingTriggerInstance with every other flow that gets it.
     */
    override fun injectRatingDialogFragmentPresenter(target: com.peldavo.app.ui.main.rating.RatingDialogFragmentPresenter) {
        injectCorePresenter(target)
        target.ratingTrigger = ratingTriggerInstance
        target.routerRegistry = routerRegistry
    }

    override fun injectRateSuggestionActivity(target: com.peldavo.app.ui.main.rating.RateSuggestionActivity) {
        injectScreenActivity(target)
    }

    override fun injectRateSuggestionActivityPresenter(target: com.peldavo.app.ui.main.rating.RateSuggestionActivityPresenter) {
        injectCorePresenter(target)
        target.ratingTrigger = ratingTriggerInstance
        target.routerRegistry = routerRegistry
    }

    override fun injectConfirmCountryFragmentPresenter(target: com.peldavo.app.ui.main.adddoc.ConfirmCountryFragmentPresenter) {

    }

    /**
     * Gets the SDK screen analytics adapter and the lock status, not the app's screen interactor.
     */
    override fun injectConfirmCountryFragment(target: com.peldavo.app.ui.main.adddoc.ConfirmCountryFragment) {
        app.adddoc.ConfirmCountryFragmentInjector.injectCountryRepository(target, countryRepository)
        app.adddoc.ConfirmCountryFragmentInjector.injectPicasso(target, publicPicasso)
        app.adddoc.ConfirmCountryFragmentInjector.injectServerInfo(target, serverInfo)
        app.adddoc.ConfirmCountryFragmentInjector.injectAnalyticsScreenInteractor(target, sdkScreenOpenClose)
        app.adddoc.ConfirmCountryFragmentInjector.injectAppLockStateManager(target, appLockStatus)
    }

    override fun injectDocumentTypeActivityPresenter(target: com.peldavo.app.ui.main.adddoc.DocumentTypeActivityPresenter) {
        target.documentCaptureHandler = documentCaptureHandler
    }

    /**
     * Gets captureDocumentManager, the logger, the lock status and the SDK screen analytics
     * adapter.
     */
    override fun injectDocumentTypeFragment(target: com.peldavo.app.ui.main.adddoc.DocumentTypeFragment) {
        app.adddoc.DocumentTypeFragmentMembersInjector.injectErrorHandler(target, captureDocumentManager)
        app.adddoc.DocumentTypeFragmentMembersInjector.injectLogger(target, appLogger)
        app.adddoc.DocumentTypeFragmentMembersInjector.injectPresenter(target, appLockStatus)
        app.adddoc.DocumentTypeFragmentMembersInjector.injectRouter(target, sdkScreenOpenClose)
    }

    /**
     * The core fields and the capture result handler.
     */
    override fun injectDocumentTypeFragmentPresenter(target: com.peldavo.app.ui.main.adddoc.DocumentTypeFragmentPresenter) {
        injectCorePresenter(target)
        target.documentCaptureResultHandler = documentCaptureHandler
        target.routerRegistry = routerRegistry
    }

    override fun injectDocumentTypeActivity(target: com.peldavo.app.ui.main.adddoc.DocumentTypeActivity) {
        // The capture SDK component exists once the document manager is built.
        app.adddoc.DocumentTypeActivityInjector.injectNavigator(target, documentManager.let { app.documents3.DocumentManager.component.documentCaptureManager() })
    }

    override fun injectChangeAvatarActivity(target: com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivity) {
        injectScreenActivity(target)
    }

    /**
     * Gets the face tour dispatcher, the session store, the avatar manager and its analytics, the
     * face capture history and the face capture module.
     */
    override fun injectChangeAvatarActivityPresenter(target: com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivityPresenter) {
        injectCorePresenter(target)
        app.facecapture3.ChangeAvatarActivityInjector.injectFaceCaptureTourManager(target, actionDispatcher)
        app.facecapture3.ChangeAvatarActivityInjector.injectFaceCaptureManager(target, faceCapturePresenter)
        app.facecapture3.ChangeAvatarActivityInjector.injectAvatarManager(target, avatarManager)
        app.facecapture3.ChangeAvatarActivityInjector.injectAnalytics(target, avatarFaceAnalyticsInteractor)
        app.facecapture3.ChangeAvatarActivityInjector.injectFaceCapturePersistentHistory(target, faceCaptureStatus)
        app.facecapture3.ChangeAvatarActivityInjector.injectFaceCapture(target, faceCaptureModule)
        target.routerRegistry = routerRegistry
    }

    override fun injectBaseWebViewActivity(target: com.peldavo.app.ui.webview.BaseWebViewActivity) {
        injectScreenActivity(target)
    }

    /**
     * Gets the feed handler and two parts of faceCaptureModule.
     */
    override fun injectBaseWebViewActivityPresenter(target: com.peldavo.app.ui.webview.BaseWebViewActivityPresenter) {
        injectCorePresenter(target)
        app.identity.request.WebViewPresenterMembersInjector.injectFeedEntityHandler(target, feedEntityHandlerInstance)
        app.identity.request.WebViewPresenterMembersInjector.injectRouter(target, faceCaptureModule)
        app.identity.request.WebViewPresenterMembersInjector.injectCallbacks(target, faceCapturePresenter)
        target.routerRegistry = routerRegistry
    }

    override fun injectBackupSettingsActivity(target: com.peldavo.app.ui.backup.create.BackupSettingsActivity) {
        injectScreenActivity(target)
    }

    override fun injectBackupSettingsActivityPresenter(target: com.peldavo.app.ui.backup.create.BackupSettingsActivityPresenter) {
        injectCorePresenter(target)
        target.backupManager = backupRepository
        target.routerRegistry = routerRegistry
    }

    override fun injectBackupRestoreProgressActivity(target: com.peldavo.app.ui.backup.restore.BackupRestoreProgressActivity) {
        injectScreenActivity(target)
    }

    /**
     * Gets the restore manager, the auth manager and the face flow parts, so injecting it builds
     * most of the graph.
     */
    override fun injectBackupRestoreProgressActivityPresenter(target: com.peldavo.app.ui.backup.restore.BackupRestoreProgressActivityPresenter) {
        injectCorePresenter(target)
        app.capture.ui.BackupRestoreProgressPresenterMembersInjector.injectErrorHandler(target, captureRepository)
        app.capture.ui.BackupRestoreProgressPresenterMembersInjector.injectDataStore(target, authManagerInstance)
        app.capture.ui.BackupRestoreProgressPresenterMembersInjector.injectPreferences(target, actionDispatcher)
        app.capture.ui.BackupRestoreProgressPresenterMembersInjector.injectSettings(target, faceCapturePresenter)
        app.capture.ui.BackupRestoreProgressPresenterMembersInjector.injectAnalytics(target, backupFaceAnalyticsInteractor)
        app.capture.ui.BackupRestoreProgressPresenterMembersInjector.injectDeviceInfo(target, faceCaptureStatus)
        app.capture.ui.BackupRestoreProgressPresenterMembersInjector.injectNavigator(target, faceCaptureModule)
        target.routerRegistry = routerRegistry
    }

    override fun injectBackupRestoreCredentialsActivity(target: com.peldavo.app.ui.backup.restore.BackupRestoreCredentialsActivity) {
        injectScreenActivity(target)
    }

    /**
     * The restore manager is the only field besides the core fields and the router registry.
     */
    override fun injectBackupRestoreCredentialsActivityPresenter(target: com.peldavo.app.ui.backup.restore.BackupRestoreCredentialsActivityPresenter) {
        injectCorePresenter(target)
        app.capture.ui.BackupRestoreCredentialsPresenterInjector.injectRouter(target, captureRepository)
        target.routerRegistry = routerRegistry
    }

    /**
     * A service with no base-class fields. It gets the status manager, the registration repository
     * and the capture metadata starter directly, and that starter builds the capture SDK.
     */
    override fun injectDedupService(target: com.peldavo.core.common.DedupService) {
        target.notificationUtils = notificationUtils
        target.appStatusManager = appStatusManager2
        target.coreApiManager = registrationRepository
        target.documentProcessingStarter = documentProcessingStarter
    }

    /**
     * Gets the document storage and the share storage, with the context and Gson.
     */
    override fun injectExternalUrlPresenter(target: com.peldavo.app.ui.webview.external.ExternalUrlPresenter) {
        injectCorePresenter(target)
        target.documentStorage = documentStorage
        target.shareStorage = documentCache
        target.context = appContext
        target.gson = gsonInstance
        target.routerRegistry = routerRegistry
    }

    override fun injectApplication(target: com.peldavo.app.YourIdApplication) {
        // The application asks for no fields: it reads the component through its getters.
    }

    override fun injectAppLifecycleObserver(target: com.peldavo.app.YourIdApplication) {
        // The application is its own process lifecycle observer and asks for no fields.
    }

    /**
     * Shares the contact and phone action channels with the profile and phone chooser presenters.
     */
    override fun injectRequestHandlerF(target: com.peldavo.app.ui.main.requests.handlers.RequestHandler) {
        injectStepHandler(target)
        app.injection5.ContactHandlerInjector.injectVault(target, contactPresenter)
        app.injection5.ContactHandlerInjector.injectTimeProvider(target, phoneActionPresenter)
    }

    /**
     * Gets the registration manager, so this injection builds the auth and restore chains.
     */
    override fun injectSelfieStepHandler(target: com.peldavo.app.ui.main.requests.handlers.SelfieStepHandler) {
        injectStepHandler(target)
        target.registrationManager = appRegistrationManager
        target.faceCaptureManager = faceCapturePresenter
        target.faceProcessingManager = faceProcessingPresenter
        target.avatarManager = avatarManager
        target.ratingTrigger = ratingTriggerInstance
    }

    /**
     * Shares the security SDK with the LanreLio accept presenter.
     */
    override fun injectVideoVerificationStepHandler(target: com.peldavo.app.ui.main.requests.handlers.VideoVerificationStepHandler) {
        injectStepHandler(target)
        target.videoVerificationManager = folioSdk
    }

    /**
     * Gets the same address store and channels as the address and profile presenters.
     */
    override fun injectOgListener(target: app.injection5.AddressStepHandler) {
        injectStepHandler(target)
        target.addressService = addressRepository
        target.addressSelectorManager = datePresenter
        target.addressEditorManager = timerPresenter
        target.defaultAddressInteractor = addressChangeTracker
    }

    /**
     * Shares the e-mail channels (emailPresenter, phonePresenter, emailVerifier) with the e-mail
     * and backup presenters.
     */
    override fun inject(target: com.peldavo.app.ui.main.requests.handlers.EmailStepHandler) {
        injectStepHandler(target)
        target.dbHelper = appDbHelper
        target.dataRepository = dataRepositoryInstance
        target.verifyEmailManager = emailPresenter
        target.emailChooserManager = phonePresenter
        target.emailsHandlerManager = emailVerifier
        target.analyticsCommonInteractor = analyticsReporter
    }

    /**
     * Only the step handler base fields are set.
     */
    override fun inject(target: app.injection5.ProfileFacePhotoStepHandler) {
        injectStepHandler(target)
    }

    /** Sets the fields every presenter gets from CorePresenter. */
    private fun injectCorePresenter(presenter: CorePresenter<*>) {
        // Set directly, not through Providers. The first presenter injection therefore builds the
        // lock store, the preferences, the analytics chain and, through the analytics storage, the
        // HTTP stack.
        presenter.appLockManager = appLockStore
        presenter.analyticsUserStoryInteractor = analyticsUserStoryInteractor
        presenter.analyticsScreenInteractor = analyticsScreenInteractorInstance
        presenter.analyticsCommonInteractor = analyticsReporter
        presenter.preferences = preferencesStoreInstance
    }

    /** Sets the fields every screen gets from BaseCoreActivity and BaseScreenActivity. */
    private fun injectScreenActivity(activity: BaseScreenActivity<*, *>) {
        // The core activity fields come first. Both helpers only assign fields, so neither depends
        // on the other's values.
        injectCoreActivity(activity)
        // Every screen field here is a Provider, apart from buildInfo, so injecting a screen does
        // not build the auth manager or the analytics chain.
        app.injection2.ScreenMembersInjector.injectAnalyticsInteractor(activity, Provider { analyticsScreenInteractorInstance })
        app.injection2.ScreenMembersInjector.injectEncryptedStorageProvider(activity, Provider { encryptedStorageInstance })
        app.injection2.ScreenMembersInjector.injectAppLockManagerProvider(activity, Provider { appLockStore })
        app.injection2.ScreenMembersInjector.injectAuthManagerProvider(activity, Provider { authManagerInstance })
        app.injection2.ScreenMembersInjector.injectPreferencesProvider(activity, Provider { preferencesStoreInstance })
        app.injection2.ScreenMembersInjector.injectBuildInfo(activity, buildInfo)
    }

    private fun injectCoreActivity(activity: BaseCoreActivity) {
        // Every field is a Provider. The processing starter and the verification manager both lead
        // into the capture SDK, so screens that never use them never build it.
        activity.analyticsAppLaunchInteractor = Provider { sessionTimerInstance }
        activity.analyticsUserStoryInteractor = Provider { analyticsUserStoryInteractor }
        activity.analyticsCommonInteractor = Provider { analyticsReporter }
        activity.documentProcessingStarter = Provider { documentProcessingStarter }
        activity.coreApiManager = Provider { registrationRepository }
        activity.appStatusManager = Provider { appStatusManager2 }
        activity.verificationManager = Provider { documentVerificationManager }
    }

    class Builder internal constructor() {
        /**
         * Each module stays null until its setter is called. build() fills in the unset ones.
         */
        private var contextModule: AppModule3? = null
        private var networkModule: NetworkModule? = null
        private var analyticsModule: AnalyticsModule? = null
        private var requirementsPresenterModule: ProviderModule? = null
        private var appModule: AppModule? = null
        private var appDataModule: AppDataModule? = null
        private var zendeskWrapperFactory: ZendeskWrapperFactory? = null
        private var supportModule: SupportModule? = null
        private var serviceModule: ServiceModule? = null

        /**
         * Each setter returns the builder through apply, so calls chain. Setting a module twice
         * keeps the last one.
         */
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
