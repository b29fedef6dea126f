/*
 * Builds app-wide collaborators from the arguments its caller passes in. Most methods hand those
 * arguments straight to a constructor and return the new object; the rest return a platform
 * instance, a new RenderScript context or a property read from another object. The class keeps no
 * state, so the order of its calls matters only through the arguments one result needs from
 * another.
 */
package app.di

import android.content.Context
import android.renderscript.RenderScript
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.backup.ui.BackupRepository
import app.api.AccountApi
import app.cache.encrypted.NetworkChecker
import app.device.access.HidOrigoManager
import app.di.presenters.DocumentGroupRepository
import app.di.presenters.SmartHealthQrCodeProvider
import app.di2.CallbackHolder
import app.documents.storage.DocumentStorage
import app.documents3.DocumentManager
import app.documents4.DocumentDeletionInteractor
import app.documents4.DocumentRepository
import app.documents4.DocumentStore
import app.encryptedstorage.EncryptedStorage
import app.managers.email.EmailVerifier
import app.network.NetworkModule
import app.notification.AppNotificationsManager
import javax.inject.Provider
import app.requirements.presenter.EmailPresenter
import app.status.NotificationUtils
import app.core.support.PreferencesStore
import com.galroro.sdk.entity.logger.Logger
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.FeedRepository
import com.peldavo.app.data.FeedsSyncManager
import com.peldavo.app.data.db.DboAppConverters
import com.peldavo.app.data.model.UserChannelHelper
import com.peldavo.app.domain.interactors.analytics.AnalyticsDocumentInteractor
import com.peldavo.core.db.AppDbHelper
import doc.storage.DocumentFieldCache

class AppModule {

    /**
     * Despite the method name, this returns a DocumentDeletionInteractor. The ten arguments are
     * passed by position, so a change to the order of these parameters or of that constructor must
     * be made on both sides together.
     */
    fun provideDocumentStorage(
        dataRepository: DataRepository,
        documentStorage: DocumentStorage,
        documentCache: DocumentStore,
        documentCapture: DocumentManager,
        appDocumentManager: DocumentRepository,
        backupManager: BackupRepository,
        backupNotifier: CallbackHolder,
        analytics: AnalyticsDocumentInteractor,
        documentGroupInteractor: DocumentGroupRepository,
        hidOrigo: HidOrigoManager
    ): DocumentDeletionInteractor {
        return DocumentDeletionInteractor(
            dataRepository,
            documentStorage,
            documentCache,
            documentCapture,
            appDocumentManager, backupManager, backupNotifier, analytics, documentGroupInteractor, hidOrigo
        )
    }

    /**
     * Returns a SmartHealthQrCodeProvider built from the repository, the storage and the field
     * cache, in that order.
     */
    fun provideDocumentDataStore(
        dataRepository: DataRepository,
        documentStorage: DocumentStorage,
        documentDataProvider: DocumentFieldCache,
    ): SmartHealthQrCodeProvider =
        SmartHealthQrCodeProvider(dataRepository, documentStorage, documentDataProvider)

    /**
     * The return type is inferred as EmailVerifier. AppDbHelper is passed as a Provider rather
     * than an instance, which leaves it to EmailVerifier to decide when get() is called.
     */
    fun provideEmailVerification(
        verifyEmailManager: EmailPresenter,
        dataRepository: DataRepository,
        dbHelper: Provider<AppDbHelper>,
        userChannelHelper: UserChannelHelper,
    ) = EmailVerifier(verifyEmailManager, dataRepository, dbHelper, userChannelHelper)

    /**
     * Despite the name, this builds a FeedRepository over the database helper Provider and the
     * converters.
     */
    fun provideDbStore(
        dbHelper: Provider<AppDbHelper>,
        dboAppConverters: DboAppConverters,
    ): FeedRepository =
        FeedRepository(dbHelper, dboAppConverters)

    /**
     * The return type is inferred as FeedsSyncManager, which receives the context, the
     * Provider-wrapped database helper, AccountApi, CallbackHolder and NetworkChecker, in that
     * order.
     */
    fun provideFeedsSyncManager(
        context: Context,
        dbHelper: Provider<AppDbHelper>,
        privateApiInterface: AccountApi,
        backupNotifier: CallbackHolder,
        networkChecker: NetworkChecker,
    ) = FeedsSyncManager(context, dbHelper, privateApiInterface, backupNotifier, networkChecker)

    /**
     * LocalBroadcastManager is deprecated in AndroidX, which is why the warning is suppressed.
     * getInstance hands back one process-wide instance rather than a new manager on each call.
     */
    @Suppress("DEPRECATION")
    fun provideLocalBroadcastManager(context: Context) =
        (LocalBroadcastManager.getInstance(context))

    fun provideNotificationHelper(
        context: Context,
        preferences: PreferencesStore,
        notificationUtils: NotificationUtils,
    ) =
        AppNotificationsManager(context, preferences, notificationUtils)

    /**
     * Each call creates a separate RenderScript context, so two calls give two contexts.
     */
    fun provideRenderScript(context: Context) = RenderScript.create(context)

    /**
     * No object is built here. The result is whatever the storage property of the NetworkModule
     * yields, and its type comes from that property.
     */
    fun provideNetworkChecker(folioHTTP: NetworkModule) = folioHTTP.storage

    /**
     * HidOrigoManager gets its SharedPreferences from EncryptedStorage's factory under the name
     * hid_prefs, not from Context.getSharedPreferences.
     */
    fun provideHidOrigo(context: Context, logger: Logger, encryptedStorage: EncryptedStorage) =
        HidOrigoManager(context, logger, encryptedStorage.sharedPreferencesFactory().getSharedPreferences("hid_prefs"))

    fun provideUserChannelHelper(preferences: PreferencesStore) =
        UserChannelHelper(preferences)
}
