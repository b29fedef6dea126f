/*
 * Builds the data-layer objects of the app: Retrofit proxies for four API interfaces, two values
 * taken from a NetworkModule, and the repositories and managers built on top of them. The class
 * holds no state, so each call returns a new object, or whatever the passed-in Retrofit or
 * NetworkModule gives back. Outputs feed later inputs. The API proxies and FolioSessionManager go
 * into createDataRepository, and its DataRepository goes into the session, backup, feed and avatar
 * builders. AccountResetManager and CaptureRepository go into createSessionManager and
 * createAppStartupManager, so whatever calls these methods must build them in that order.
 */
package com.peldavo.app.data

import app.analytics.AppAnalytics
import android.content.Context
import app.api.AccountApi as PrivateApiInterface
import app.api.DiApi as PrivateApiV2Interface
import app.api.IdentityInquiryApi as PrivateApiV3Interface
import app.api.ConfigApi as PublicApiInterface
import app.backup.ui.BackupRepository
import gh.RxBus
import app.injection.cloudmessage.CloudMessageRegistrar
import com.google.gson.Gson
import com.peldavo.app.data.db.DboAppConverters
import com.peldavo.app.data.model.UserChannelHelper
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.app.domain.interactors.analytics.AvatarFaceAnalyticsInteractor
import com.peldavo.app.domain.interactors.analytics.DirectionalFeedAnalytics
import com.peldavo.app.ui.backup.create.BackupManager
import com.peldavo.app.ui.backup.restore.RestoreBackupManager
import com.peldavo.app.ui.main.profile.avatar.AvatarManager
import com.peldavo.app.ui.main.rating.RatingTrigger
import com.peldavo.core.db.AppDbHelper
import app.logging.RegistrationRepository
import app.country.CountryRepository
import session.FolioSessionManager
import app.documents3.DocumentManager
import app.di.presenters.DocumentGroupRepository
import app.documents4.DocumentRepository
import app.encryptedstorage.EncryptedStorage
import app.facecapture.FaceCaptureModule
import face.capture.FaceProcessingPresenter
import app.feed.FeedListPresenter
import app.di4.ZendeskWrapper
import okhttp3.OkHttpClient
import app.network.NetworkModule
import app.di2.CallbackHolder
import app.appregistration.AppRegistrationManager
import app.appregistration.AppRegistrationManagerImpl
import app.capture.ui.CaptureRepository
import retrofit2.Retrofit
import api.SessionStatusApi
import app.status.AppStatusManager2
import app.status.NotificationUtils
import app.documents.storage.DocumentStorage
import app.core.support.PreferencesStore
import doc.storage.DocumentImageUris

/**
 * Module for instantiate all needed dependencies for App Data layer
 */
class AppDataModule {
    /**
     * Private API interface
     */
    fun providePrivateApiInterface(retrofit: Retrofit): PrivateApiInterface {
        // Retrofit.create builds a dynamic proxy whose methods become HTTP calls through this
        // Retrofit's base URL, client and converters. PrivateApiInterface is the import alias of
        // AccountApi, so AccountApi is the Class passed here.
        return retrofit.create(PrivateApiInterface::class.java)
    }

    /**
     * Private API V2 interface
     */
    fun providePrivateApiV2Interface(retrofit: Retrofit): PrivateApiV2Interface {
        // Same as above for DiApi, imported as PrivateApiV2Interface. Whether it shares a base URL
        // with the others depends only on which Retrofit the caller passes in.
        return retrofit.create(PrivateApiV2Interface::class.java)
    }

    /**
     * Private API V3 interface
     */
    fun providePrivateApiV3Interface(retrofit: Retrofit): PrivateApiV3Interface {
        // IdentityInquiryApi is aliased to PrivateApiV3Interface, and the proxy is handed to
        // createDataRepository alongside the other two private interfaces.
        return retrofit.create(PrivateApiV3Interface::class.java)
    }

    /**
     * Public API interface
     */
    fun providePublicApiInterface(retrofit: Retrofit): PublicApiInterface {
        // The resulting ConfigApi proxy, aliased to PublicApiInterface, is a parameter of both
        // createDataRepository and createSessionManager.
        return retrofit.create(PublicApiInterface::class.java)
    }

    /**
     * Session status checker interface
     */
    fun provideSessionStatusApi(folioHttp: NetworkModule): SessionStatusApi {
        // Unlike the Retrofit-backed interfaces above, this API is not built here: the
        // NetworkModule's own sessionStatusApi property is returned as is.
        return folioHttp.sessionStatusApi
    }

    /**
     * Device authenticator
     */
    fun provideDeviceAuth(folioHttp: NetworkModule): FolioSessionManager {
        // The cast assumes authMethod is a FolioSessionManager; any other type makes this method
        // throw ClassCastException. The returned object is then a parameter of
        // createDataRepository, createSessionManager and createCloudMessageRegistrationManager.
        return folioHttp.authMethod as FolioSessionManager
    }

    /**
     * Data repository
     */
    fun createDataRepository(privateApiInterface: PrivateApiInterface, privateApiV2Interface: PrivateApiV2Interface, privateApiV3Interface: PrivateApiV3Interface, publicApiInterface: PublicApiInterface, countryManager: CountryRepository, context: Context, gson: Gson, preferences: PreferencesStore, analyticsCommonInteractor: AnalyticsReporter, userChannelHelper: UserChannelHelper, deviceAuth: FolioSessionManager, documentUris: javax.inject.Provider<DocumentImageUris>): DataRepository {
        // Arguments are positional and several have related types, so the order must match the
        // DataRepositoryImpl constructor exactly. documentUris is passed on still inside its
        // javax.inject.Provider wrapper.
        return DataRepositoryImpl(privateApiInterface, privateApiV2Interface, privateApiV3Interface, publicApiInterface, countryManager, context, gson, preferences, analyticsCommonInteractor, userChannelHelper, deviceAuth, documentUris)
    }

    /**
     * Auth manager.
     */
    fun createSessionManager(dataRepository: DataRepository, privateApiInterface: PrivateApiInterface, publicApiInterface: PublicApiInterface, sessionStatusApiInterface: SessionStatusApi, analytics: AppAnalytics, analyticsCommonInteractor: AnalyticsReporter, countryManager: CountryRepository, preferences: PreferencesStore, appStatusManager: AppStatusManager2, zendesk: ZendeskWrapper, deviceAuth: FolioSessionManager, context: Context, resetAccountManager: AccountResetManager, coreApiManager: RegistrationRepository): AuthManager {
        // AuthManagerImpl receives the AccountResetManager built by createAccountResetManager, so
        // that manager and all of its own dependencies must exist before the auth manager can be
        // made.
        return AuthManagerImpl(dataRepository, privateApiInterface, publicApiInterface, sessionStatusApiInterface, analytics, analyticsCommonInteractor, countryManager, preferences, appStatusManager, zendesk, deviceAuth, context, resetAccountManager, coreApiManager)
    }

    /**
     * Restore backup manager
     */
    fun createRestoreBackupManager(analyticsCommonInteractor: AnalyticsReporter, dataRepository: DataRepository, authManager: AuthManager, appLockManager: AppLockStore, dbHelper: javax.inject.Provider<AppDbHelper>, preferences: PreferencesStore, dboAppConverters: DboAppConverters, okHttpClient: OkHttpClient, gson: Gson, documentManager: DocumentRepository, documentStorage: javax.inject.Provider<DocumentStorage>, encryptedStorage: EncryptedStorage, documentGroupInteractor: DocumentGroupRepository): CaptureRepository {
        // RestoreBackupManager is handed out only as CaptureRepository and needs an AuthManager,
        // so createSessionManager has to run first. The CaptureRepository is later passed to
        // createAppStartupManager as restoreBackupManager.
        return RestoreBackupManager(analyticsCommonInteractor, dataRepository, authManager, appLockManager, dbHelper, preferences, dboAppConverters, okHttpClient, gson, documentManager, documentStorage, encryptedStorage, documentGroupInteractor)
    }

    /**
     * Backup manager for creating backups
     */
    fun createBackupManager(analyticsCommonInteractor: AnalyticsReporter, dataRepository: DataRepository, dbHelperCore: javax.inject.Provider<AppDbHelper>, preferences: PreferencesStore, dboAppConverters: DboAppConverters, gson: Gson, backupNotifier: CallbackHolder, context: Context, documentManager: DocumentRepository, documentStorage: javax.inject.Provider<DocumentStorage>, encryptedStorage: EncryptedStorage, documentGroupInteractor: DocumentGroupRepository): BackupRepository {
        // BackupManager is exposed only as BackupRepository. The database helper and document
        // storage stay wrapped in javax.inject.Provider, as received.
        return BackupManager(analyticsCommonInteractor, dataRepository, dbHelperCore, preferences, dboAppConverters, gson, backupNotifier, context, documentManager, documentStorage, encryptedStorage, documentGroupInteractor)
    }

    /**
     * Creates a new [FeedEntityHandler].
     */
    fun createFeedEntityHandler(busManager: RxBus, dataCacheManager: FeedRepository, dataRepository: javax.inject.Provider<DataRepository>, feedsSyncManager: javax.inject.Provider<FeedsSyncManager>, analyticsRequestsInteractor: DirectionalFeedAnalytics, preferences: PreferencesStore, userChannelHelper: UserChannelHelper): FeedEntityHandler {
        // dataRepository and feedsSyncManager arrive wrapped in javax.inject.Provider and are handed over without
        // calling get() on them.
        return FeedEntityHandler(busManager, dataCacheManager, dataRepository, feedsSyncManager, analyticsRequestsInteractor, preferences, userChannelHelper)
    }

    /**
     * Provides a [FeedListPresenter].
     */
    fun createFeedHandler(dataRepository: DataRepository, feedEntityHandler: FeedEntityHandler): FeedListPresenter {
        // Depends on the FeedEntityHandler from createFeedEntityHandler. A FeedListPresenter is
        // also what createAccountResetManager takes and what resetAccount later resets.
        return FeedListPresenter(dataRepository, feedEntityHandler)
    }

    /**
     * Provides a [CloudMessageRegistrar].
     */
    fun createCloudMessageRegistrationManager(privateApiInterface: PrivateApiInterface, zendesk: ZendeskWrapper, deviceAuth: FolioSessionManager
    ): CloudMessageRegistrar {
        // Takes the private AccountApi proxy, the ZendeskWrapper and the FolioSessionManager. The
        // registrar is then passed to createAccountResetManager, whose reset calls
        // resetRegistration on it, and to createAppStartupManager.
        return CloudMessageRegistrar(privateApiInterface, zendesk, deviceAuth)
    }

    /**
     * Provides a [AccountResetManager].
     */
    fun createAccountResetManager(privateOkHttpClient: OkHttpClient, publicOkHttpClient: OkHttpClient, documentStorage: javax.inject.Provider<DocumentStorage>, feedHandler: FeedListPresenter, notificationUtils: NotificationUtils, appLockManager: AppLockStore, preferences: PreferencesStore, cloudMessageRegistrationManager: CloudMessageRegistrar, dbHelper: javax.inject.Provider<AppDbHelper>, analytics: AppAnalytics, encryptedStorage: EncryptedStorage, documentCapture: DocumentManager, avatarManager: AvatarManager
    ): AccountResetManager {
        // privateOkHttpClient and publicOkHttpClient share one type, so swapping them would still
        // compile. resetAccount cancels calls on both clients before it clears storage, documents,
        // preferences and tables.
        return AccountResetManager(privateOkHttpClient, publicOkHttpClient, documentStorage, feedHandler, notificationUtils, appLockManager, preferences, cloudMessageRegistrationManager, dbHelper, analytics, encryptedStorage, documentCapture, avatarManager)
    }

    /**
     * Provides an [AppRegistrationManager].
     */
    fun createAppStartupManager(context: Context, coreApiManager: RegistrationRepository, appDocumentManager: DocumentRepository, documentCapture: DocumentManager, preferences: PreferencesStore, authManager: AuthManager, appLockManager: AppLockStore, dataRepository: DataRepository, gson: Gson, feedEntityHandler: FeedEntityHandler, analyticsCommonInteractor: AnalyticsReporter, ratingTrigger: RatingTrigger, cloudMessageRegistrationManager: CloudMessageRegistrar, faceCapture: FaceCaptureModule, restoreBackupManager: CaptureRepository, encryptedStorage: EncryptedStorage): AppRegistrationManager {
        // AppRegistrationManagerImpl takes sixteen positional arguments, including the restore
        // manager from createRestoreBackupManager and the registrar from
        // createCloudMessageRegistrationManager, so both must be built before this.
        return AppRegistrationManagerImpl(context, coreApiManager, appDocumentManager, documentCapture, preferences, authManager, appLockManager, dataRepository, gson, feedEntityHandler, analyticsCommonInteractor, ratingTrigger, cloudMessageRegistrationManager, faceCapture, restoreBackupManager, encryptedStorage)
    }

    /**
     * Provides a [AvatarManager].
     */
    fun createAvatarManager(context: Context, coreApiManager: RegistrationRepository, notificationUtils: NotificationUtils, analyticsFaceAvatarInteractor: AvatarFaceAnalyticsInteractor, faceProcessingManager: FaceProcessingPresenter, faceCapture: FaceCaptureModule, dataRepository: DataRepository, ratingTrigger: RatingTrigger, encryptedStorage: EncryptedStorage): AvatarManager {
        // The argument order differs from this method's parameter list: faceProcessingManager goes
        // third, ahead of notificationUtils and analyticsFaceAvatarInteractor, following the
        // AvatarManager constructor.
        return AvatarManager(context, coreApiManager, faceProcessingManager, notificationUtils, analyticsFaceAvatarInteractor, faceCapture, dataRepository, ratingTrigger, encryptedStorage)
    }
}
