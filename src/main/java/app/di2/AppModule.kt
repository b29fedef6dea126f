package app.di2

import android.app.Application
import android.content.Context
import app.apierrors.KnownApiExceptionConverter
import app.bridge.DefaultHttpLogger
import app.bridge.FeedGsonConfigurator
import app.bridge.LoggerImpl
import app.bridge.PreferencesImpl
import app.bridge.TaggedHttpLogger
import app.core.support.PreferencesStore
import app.di.ServerConfig
import app.errors.ApiExceptionFactory
import app.facecapture2.FaceErrorMapper
import javax.inject.Provider
import app.network.NetworkModule
import app.serialization.GsonAdditionalParameters
import app.status.ServerProvider
import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.galroro.sdk.entity.logger.HttpCallsLogger
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.entity.version.VersionInfo
import com.galroro.sdk.http.ServerInfo
import com.calrilin.R
import docapture.DocumentErrorMapper
import session.SessionManager

class AppModule {

    fun createVersionInfo(context: Context, logger: Logger): VersionInfo {
        // The visible name comes from ServerConfig, not from the ServerInfo made by
        // createServerInfo.
        return VersionInfo.create(context, logger, ServerConfig.serverInfo.getVisibleName())
    }

    fun createLogger(): Logger = LoggerImpl()

    fun createServerInfo(): ServerInfo = ServerProvider.getServer()

    /**
     * Dev, stage and debug builds get TaggedHttpLogger; every other build gets DefaultHttpLogger.
     */
    fun createHttpLogger(buildInfo: BuildInfo): HttpCallsLogger {
        return if (buildInfo.isDev() || buildInfo.isStage() || buildInfo.isDebug()) {
            TaggedHttpLogger()
        } else {
            DefaultHttpLogger()
        }
    }

    fun createGsonParameters(): GsonAdditionalParameters = FeedGsonConfigurator()

    fun createPreferences(preferences: PreferencesStore): Preferences = PreferencesImpl(preferences)

    fun createApiClient(
        application: Application,
        versionInfo: VersionInfo,
        preferences: Provider<Preferences>,
        logger: Logger,
        httpCallsLogger: HttpCallsLogger,
        buildInfo: BuildInfo,
        gsonAdditionalParameters: GsonAdditionalParameters,
        serverInfo: ServerInfo
    ): NetworkModule {
        // Both pairs use the same domain pattern; the second pairs it with the backup digest.
        val sha1 = Pair(application.resources.getString(R.string.domain_pattern), application.resources.getString(R.string.digest_sha256))
        val sha2 = Pair(application.resources.getString(R.string.domain_pattern), application.resources.getString(R.string.digest_sha256_backup))


        // The session manager is built before the network module it needs, so the client is
        // attached afterwards.
        val sessionManager = SessionManager(preferences, serverInfo, logger)
        val network = NetworkModule(
            application, logger,
            sessionManager,
            httpCallsLogger,
            preferences,
            buildInfo,
            arrayOf<KnownApiExceptionConverter>(
                FaceErrorMapper(),
                DocumentErrorMapper(),
                ApiExceptionFactory()),
            serverInfo,
            versionInfo,
            gsonAdditionalParameters,
            sha1,
            sha2
        )
        // Closes the cycle: NetworkModule already holds sessionManager, and only now does
        // sessionManager get the client.
        sessionManager.setHttpClient(network)
        return network
    }
}
