package com.peldavo.app.data

import app.analytics.AppAnalytics
import app.encryptedstorage.EncryptedStorage
import app.feed.FeedListPresenter
import app.documents.storage.DocumentStorage
import app.documents3.DocumentManager
import app.core.support.AppLogger
import app.core.support.PreferencesStore
import app.injection.cloudmessage.CloudMessageRegistrar
import app.status.NotificationUtils
import app.status.SessionManager
import com.peldavo.app.ui.main.profile.avatar.AvatarManager
import com.peldavo.core.db.AppDbHelper
import okhttp3.OkHttpClient

/**
 * Manager for resetting app user account data
 */
class AccountResetManager(
    private val privateOkHttpClient: OkHttpClient,
    private val publicOkHttpClient: OkHttpClient,
    private val documentStorage: javax.inject.Provider<DocumentStorage>,
    private val feedHandler: FeedListPresenter,
    private val notificationUtils: NotificationUtils,
    private val appLockManager: AppLockStore,
    private val preferences: PreferencesStore,
    private val cloudMessageRegistrationManager: CloudMessageRegistrar,
    private val dbHelper: javax.inject.Provider<AppDbHelper>,
    private val analytics: AppAnalytics,
    private val encryptedStorage: EncryptedStorage,
    private val documentCapture: DocumentManager,
    private val avatarManager: AvatarManager
) {
    /**
     * Every step runs in one try block. The first exception skips all remaining steps and is only
     * logged, never rethrown. In-flight calls are acted on before any local data is cleared.
     */
    fun resetAccount() {
        try {
            // Calls still in flight on either client are cancelled.
            privateOkHttpClient.dispatcher.cancelAll()
            publicOkHttpClient.dispatcher.cancelAll()

            encryptedStorage.keys().reset()

            documentStorage.get().clearAllData()
            documentCapture.deleteAllDocuments()
            documentCapture.flush()

            avatarManager.clearCachedAvatar()

            feedHandler.reset()

            // The session is reached through the static instance rather than an injected
            // dependency.
            SessionManager.getInstance().clearSession()

            notificationUtils.cancelAll()

            appLockManager.unlock()

            preferences.clearAll()

            cloudMessageRegistrationManager.resetRegistration()

            // Tables are cleared near the end, so they survive any failure in an earlier step.
            dbHelper.get().clearAllTables()

            analytics.clearUser()
        } catch (ex: Exception) {
            AppLogger.logException(ex)
        }
    }
}
