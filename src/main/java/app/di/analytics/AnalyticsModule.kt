package app.di.analytics

import android.app.Application
import com.google.gson.Gson
import com.peldavo.app.data.AppLockStore
import com.peldavo.app.domain.interactors.analytics.SessionTimer as AppLaunchInteractor
import com.peldavo.app.domain.interactors.analytics.AnalyticsDocumentInteractor
import com.peldavo.app.domain.interactors.analytics.AnalyticsRegistrationInteractor
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor
import com.peldavo.app.domain.interactors.analytics.AnalyticsUserStoryInteractor
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.app.domain.interactors.analytics.AvatarFaceAnalyticsInteractor
import com.peldavo.app.domain.interactors.analytics.BackupFaceAnalyticsInteractor
import com.peldavo.app.domain.interactors.analytics.LockScreenFaceAnalyticsInteractor
import com.peldavo.app.domain.interactors.analytics.RegistrationFaceAnalyticsInteractor
import com.peldavo.app.domain.interactors.analytics.LockScreenLivenessAnalyticsInteractor
import com.peldavo.app.domain.interactors.analytics.RequestLivenessAnalyticsInteractor
import com.peldavo.app.domain.interactors.analytics.DirectionalFeedAnalytics
import com.peldavo.core.common.analytics.Analytics
import app.analytics.AppAnalytics
import app.core.support.PreferencesStore
import app.di.ServerConfig
import app.encryptedstorage.EncryptedStorage
import app.logging.ServerLogApi
import app.network.NetworkModule
import app.storage.SharedPreferencesStorage
import app.storage.Storage
import javax.inject.Provider
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Factory methods for analytics objects; parameters typed as Provider are passed through
 * unchanged.
 */
class AnalyticsModule {
    /**
     * The storage stays a Provider here and is handed to Analytics as is.
     */
    fun provideAnalytics(application: Application, analyticsRepo: Provider<Storage>): AppAnalytics {
        return Analytics(application, analyticsRepo)
    }

    fun provideAppLaunchInteractor(
        analytics: Provider<AppAnalytics>,
        preferences: Provider<PreferencesStore>
    ): AppLaunchInteractor {
        return AppLaunchInteractor(analytics, preferences)
    }

    /**
     * The reporter needs the screen and user-story interactors, and the registration interactor in
     * turn takes this reporter.
     */
    fun provideAnalyticsCommonInteractor(
        analytics: AppAnalytics,
        analyticsScreenInteractor: AnalyticsScreenInteractor,
        analyticsUserStoryInteractor: AnalyticsUserStoryInteractor
    ): AnalyticsReporter {
        return AnalyticsReporter(analytics, analyticsScreenInteractor, analyticsUserStoryInteractor)
    }

    fun provideAnalyticsDocumentInteractor(
        analytics: AppAnalytics,
        analyticsRepository: Storage
    ): AnalyticsDocumentInteractor {
        return AnalyticsDocumentInteractor(analytics, analyticsRepository)
    }

    /**
     * The face and liveness interactors below all take the same three dependencies in the same
     * order.
     */
    fun provideAvatarFaceAnalyticsInteractor(
        analytics: AppAnalytics,
        analyticsUserStoryInteractor: AnalyticsUserStoryInteractor,
        analyticsRepository: Storage
    ): AvatarFaceAnalyticsInteractor {
        return AvatarFaceAnalyticsInteractor(analytics, analyticsUserStoryInteractor, analyticsRepository)
    }

    fun provideBackupFaceAnalyticsInteractor(
        analytics: AppAnalytics,
        analyticsUserStoryInteractor: AnalyticsUserStoryInteractor,
        analyticsRepository: Storage
    ): BackupFaceAnalyticsInteractor {
        return BackupFaceAnalyticsInteractor(analytics, analyticsUserStoryInteractor, analyticsRepository)
    }

    fun provideLockScreenFaceAnalyticsInteractor(
        analytics: AppAnalytics,
        analyticsUserStoryInteractor: AnalyticsUserStoryInteractor,
        analyticsRepository: Storage
    ): LockScreenFaceAnalyticsInteractor {
        return LockScreenFaceAnalyticsInteractor(analytics, analyticsUserStoryInteractor, analyticsRepository)
    }

    fun provideRegistrationFaceAnalyticsInteractor(
        analytics: AppAnalytics,
        analyticsUserStoryInteractor: AnalyticsUserStoryInteractor,
        analyticsRepository: Storage
    ): RegistrationFaceAnalyticsInteractor {
        return RegistrationFaceAnalyticsInteractor(analytics, analyticsUserStoryInteractor, analyticsRepository)
    }

    fun provideLockScreenLivenessAnalyticsInteractor(
        analytics: AppAnalytics,
        analyticsUserStoryInteractor: AnalyticsUserStoryInteractor,
        analyticsRepository: Storage
    ): LockScreenLivenessAnalyticsInteractor {
        return LockScreenLivenessAnalyticsInteractor(analytics, analyticsUserStoryInteractor, analyticsRepository)
    }

    fun provideRequestLivenessAnalyticsInteractor(
        analytics: AppAnalytics,
        analyticsUserStoryInteractor: AnalyticsUserStoryInteractor,
        analyticsRepository: Storage
    ): RequestLivenessAnalyticsInteractor {
        return RequestLivenessAnalyticsInteractor(analytics, analyticsUserStoryInteractor, analyticsRepository)
    }

    fun provideAnalyticsRegistrationInteractor(
        analytics: AppAnalytics,
        analyticsRepository: Storage,
        analyticsCommonInteractor: AnalyticsReporter
    ): AnalyticsRegistrationInteractor {
        return AnalyticsRegistrationInteractor(analytics, analyticsRepository, analyticsCommonInteractor)
    }

    fun provideAnalyticsSimpleInteractor(
        analytics: AppAnalytics
    ):
            DirectionalFeedAnalytics {
        return DirectionalFeedAnalytics(analytics)
    }

    /**
     * Unlike most methods here, four dependencies arrive as Provider wrappers, and the constructor
     * takes them in that form.
     */
    fun provideAnalyticsScreenInteractor(
        analytics: AppAnalytics,
        analyticsAppLaunchInteractor: Provider<AppLaunchInteractor>,
        analyticsUserStoryInteractor: Provider<AnalyticsUserStoryInteractor>,
        analyticsRepository: Provider<Storage>,
        appLockManager: Provider<AppLockStore>
    ): AnalyticsScreenInteractor {
        return AnalyticsScreenInteractor(
            analytics,
            analyticsAppLaunchInteractor,
            analyticsUserStoryInteractor,
            analyticsRepository,
            appLockManager
        )
    }

    /**
     * Needs only storage, yet many face and liveness interactors depend on it.
     */
    fun provideAnalyticsUserStoryInteractor(
        analyticsRepository: Storage,
    ): AnalyticsUserStoryInteractor {
        return AnalyticsUserStoryInteractor(analyticsRepository)
    }

    /**
     * All analytics interactors share this Storage, backed by SharedPreferencesStorage with Gson
     * and an encrypted-storage provider.
     */
    fun provideAnalyticsRepository(
        gson: Gson, encryptedStorage: Provider<EncryptedStorage>
    ): Storage {
        return SharedPreferencesStorage(gson, encryptedStorage)
    }

    fun provideServerApiInterface(gson: Gson, folioHTTP: NetworkModule): ServerLogApi {
        // toHttpUrl throws IllegalArgumentException for a stats URL that is not valid http or
        // https, and Retrofit rejects a base URL whose path does not end in "/".
        val builder = Retrofit.Builder().baseUrl(ServerConfig.serverInfo.statsUrl.toHttpUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(folioHTTP.plainHttpClient)
        // Lets ServerLogApi methods return RxJava 2 types instead of Call.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        return builder.build().create(ServerLogApi::class.java)
    }
}
