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
     * Every step runs in its own try block. An exception in one step is logged, never rethrown,
     * and the remaining steps still run. In-flight calls are acted on before any local data is cleared.
     */
    fun resetAccount() {
        // Calls still in flight on either client are cancelled.
        runStep { privateOkHttpClient.dispatcher.cancelAll() }
        runStep { publicOkHttpClient.dispatcher.cancelAll() }

        runStep { encryptedStorage.keys().reset() }

        runStep { documentStorage.get().clearAllData() }
        runStep { documentCapture.deleteAllDocuments() }
        runStep { documentCapture.flush() }

        runStep { avatarManager.clearCachedAvatar() }

        runStep { feedHandler.reset() }

        // The session is reached through the static instance rather than an injected
        // dependency.
        runStep { SessionManager.getInstance().clearSession() }

        runStep { notificationUtils.cancelAll() }

        runStep { appLockManager.unlock() }

        runStep { preferences.clearAll() }

        runStep { cloudMessageRegistrationManager.resetRegistration() }

        // Tables are cleared near the end, even when an earlier step fails.
        runStep { dbHelper.get().clearAllTables() }

        runStep { analytics.clearUser() }
    }

    private inline fun runStep(step: () -> Unit) {
        try {
            step()
        } catch (ex: Exception) {
            AppLogger.logException(ex)
        }
    }
}
