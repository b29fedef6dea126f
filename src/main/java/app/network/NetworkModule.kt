package app.network

import android.app.Application
import analytics.events.EventLogger
import api.errors.ErrorResponseParser
import app.cache.encrypted.NetworkChecker
import app.net.interceptors.AppStatusInterceptor
import app.net.interceptors.KnownApiErrorInterceptor
import app.net.interceptors.NetworkConnectivityInterceptor
import app.net.interceptors.UserAgentInterceptor
import app.useragent.UserAgent
import auth.AuthMethod
import authreset.AuthResetManager
import com.galroro.sdk.entity.appstatus.AppStatusManager
import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.galroro.sdk.entity.date.DateSerializer
import com.galroro.sdk.entity.logger.HttpCallsLogger
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.entity.version.VersionInfo
import com.galroro.sdk.http.ServerInfo
import com.galroro.sdk.http.interceptors.okhttp3.HttpLoggingInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import converters.KnownApiExceptionConverter
import javax.inject.Provider
import json.GsonAdditionalParameters
import java.util.Date
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.d_2
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.ExtendedLoggingCallAdapterFactory
import session.SessionStatusApi
import net.valroza.BufferedSocketFactory

/**
 * Builds the JSON parser and the HTTP clients and Retrofit instances for the API. The clients are
 * made lazily on first use, and each built client is a separate instance.
 */
class NetworkModule(
    applicationContext: Application,
    private val logger: Logger,
    val authMethod: AuthMethod,
    httpCallsLogger: HttpCallsLogger,
    private val preferences: Provider<Preferences>,
    val buildInfo: BuildInfo,
    knownApiExceptionConverters: Array<KnownApiExceptionConverter>,
    val serverInfo: ServerInfo,
    versionInfo: VersionInfo,
    gsonAdditionalParameters: GsonAdditionalParameters,
    pin: Pair<String, String>,
    pinBackup: Pair<String, String>
) {
    companion object {
        /**
         * Exactly one call adapter factory is added. The extended logging one replaces the RxJava2
         * one rather than wrapping it.
         */
        fun create(
            baseUrl: String,
            gson: Gson,
            httpClient: OkHttpClient,
            extendedRxLoggingEnabled: Boolean
        ): Retrofit = with (Retrofit.Builder()) {
            baseUrl(HttpUrl.d(baseUrl))
            addConverterFactory(GsonConverterFactory.create(gson))
            client(httpClient)

            if (extendedRxLoggingEnabled) {
                addCallAdapterFactory(ExtendedLoggingCallAdapterFactory.create())
            } else {
                addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            }
        }.build()
    }

    /**
     * Stays unset until attachManagers runs. Kotlin throws UninitializedPropertyAccessException if
     * it is read before then.
     */
    lateinit var authResetManager: AuthResetManager

    val gson = createGson(gsonAdditionalParameters)

    private val versionInterceptor = UserAgent(versionInfo)

    val apiLogger = ErrorResponseParser(gson, logger)

    val storage = NetworkChecker(applicationContext)

    /**
     * Gets its own client from buildAuthenticatedClient, so it never shares defaultHttpClient. It
     * differs from that client only in the final authMethod call.
     */
    val sessionStatusApiInterface by lazy {
        val httpClient: OkHttpClient = buildAuthenticatedClient(
            appStatusInterceptor, httpLoggingInterceptor,
            knownApiExceptionConverters, storage, versionInterceptor,
            apiLogger, authMethod, pin, pinBackup
        )
        val retrofit = createApiRetrofit(httpClient, gson, serverInfo, buildInfo)
        return@lazy retrofit.create(SessionStatusApi::class.java)
    }

    /**
     * These lazy blocks read appStatusInterceptor and httpLoggingInterceptor, which are
     * initialized further down. They must not be forced during construction, or those fields are
     * still null.
     */
    val defaultHttpClient: OkHttpClient by lazy {
        buildSessionClient(
            appStatusInterceptor, authMethod, httpLoggingInterceptor,
            knownApiExceptionConverters, storage, versionInterceptor,
            apiLogger, pin, pinBackup
        )
    }

    val pinnedHttpClient: OkHttpClient by lazy {
        buildPinnedClient(
            appStatusInterceptor, httpLoggingInterceptor,
            knownApiExceptionConverters, storage, versionInterceptor,
            apiLogger, pin, pinBackup
        )
    }

    /**
     * Body logging is added only for dev or stage builds. Otherwise this is a bare client.
     */
    private val loggingHttpClient: OkHttpClient by lazy {
        buildLoggingClient(buildInfo, apiLogger)
    }

    /**
     * Adds only the user agent interceptor and socket factory. There is no connectivity check,
     * logging, pin or auth step.
     */
    val plainHttpClient: OkHttpClient by lazy {
        buildPlainClient(versionInterceptor, buildInfo, apiLogger, authMethod)
    }

    val pinnedApiRetrofit: Retrofit by lazy {
        createApiRetrofit(pinnedHttpClient, gson, serverInfo, buildInfo)
    }

    val defaultApiRetrofit: Retrofit by lazy {
        createApiRetrofit(defaultHttpClient, gson, serverInfo, buildInfo)
    }

    /**
     * V2 and V3 reuse defaultHttpClient and differ from defaultApiRetrofit only in base URL.
     */
    val apiV2Retrofit: Retrofit by lazy {
        createApiV2Retrofit(defaultHttpClient, gson, serverInfo, buildInfo)
    }

    val apiV3Retrofit: Retrofit by lazy {
        createApiV3Retrofit(defaultHttpClient, gson, serverInfo, buildInfo)
    }

    /**
     * These instances are shared by every client built here. Settings applied in attachManagers
     * therefore reach all of them, including clients already built.
     */
    private val appStatusInterceptor = AppStatusInterceptor(apiLogger, logger)

    private val httpLoggingInterceptor = createHttpLoggingInterceptor(
        apiLogger, httpCallsLogger
    )

    /**
     * Call this before requests go out, so the app status interceptor has its manager and the
     * logging interceptor has its analytics reporter.
     */
    fun attachManagers(
        appStatusManager: AppStatusManager,
        authResetManager: AuthResetManager,
        analyticsHttpRequest: EventLogger
    ) {
        this.authResetManager = authResetManager
        appStatusInterceptor.appStatusManager = appStatusManager
        httpLoggingInterceptor.setAnalyticsReporter(analyticsHttpRequest)
    }

    fun createHttpLoggingInterceptor(
        errorResponseParser: ErrorResponseParser,
        logger: HttpCallsLogger
    ): HttpLoggingInterceptor {
        val result = HttpLoggingInterceptor(errorResponseParser)
            .enableErrorLogging()
            .setLevel(HttpLoggingInterceptor.Level.BODY)
            .setLogger(logger)
        return result
    }

    /**
     * The additional parameters are applied after the Date serializer is registered, on the same
     * builder.
     */
    fun createGson(gsonAdditionalParameters: GsonAdditionalParameters): Gson {
        val gsonBuilder = GsonBuilder()
            .i()
            .d(Date::class.java, DateSerializer())
        gsonAdditionalParameters.configure(gsonBuilder)

        return gsonBuilder.b()
    }

    /**
     * Both pairs go into one object built from d_2.a_2(), primary first, then backup. The builder
     * is changed in place and also returned.
     */
    fun addCertificatePins(
        builder: OkHttpClient.Builder,
        pin: Pair<String, String>,
        pinBackup: Pair<String, String>
    ): OkHttpClient.Builder {
        builder.f(
            d_2.a_2()
                .a(pin.first, pin.second)
                .a(pinBackup.first, pinBackup.second)
                .b()
        )
        return builder
    }

    private fun buildLoggingClient(
        buildInfo: BuildInfo,
        apiLogger: ErrorResponseParser
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()

        if (buildInfo.isDev || buildInfo.isStage) {
            builder.a(
                HttpLoggingInterceptor(apiLogger)
                    .setLevel(HttpLoggingInterceptor.Level.BODY)
            )
        }

        return builder.d()
    }

    /**
     * This shares the interceptor chain and pins with buildPinnedClient and
     * buildAuthenticatedClient. Only the last step differs: here authMethod.buildClient finishes
     * the builder.
     */
    private fun buildSessionClient(
        appStatusInterceptor: AppStatusInterceptor,
        authMethod: AuthMethod,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        knownApiExceptionConverters: Array<KnownApiExceptionConverter>,
        networkChecker: NetworkChecker,
        userAgent: UserAgent,
        apiLogger: ErrorResponseParser,
        pin: Pair<String, String>,
        pinBackup: Pair<String, String>
    ): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
            .a(NetworkConnectivityInterceptor(networkChecker))
            .a(UserAgentInterceptor(userAgent))
            .X(BufferedSocketFactory())
            .a(httpLoggingInterceptor)
            .a(appStatusInterceptor)
            .a(KnownApiErrorInterceptor(apiLogger, knownApiExceptionConverters))

        addCertificatePins(clientBuilder, pin, pinBackup)
        return authMethod.buildClient(clientBuilder)
    }

    private fun buildPinnedClient(
        appStatusInterceptor: AppStatusInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        knownApiExceptionConverters: Array<KnownApiExceptionConverter>,
        networkChecker: NetworkChecker,
        userAgent: UserAgent,
        apiLogger: ErrorResponseParser,
        pin: Pair<String, String>,
        pinBackup: Pair<String, String>
    ): OkHttpClient {
        // The same chain as the session client, but built directly with no authMethod step.
        val clientBuilder = OkHttpClient.Builder()
            .a(NetworkConnectivityInterceptor(networkChecker))
            .a(UserAgentInterceptor(userAgent))
            .X(BufferedSocketFactory())
            .a(httpLoggingInterceptor)
            .a(appStatusInterceptor)
            .a(KnownApiErrorInterceptor(apiLogger, knownApiExceptionConverters))

        addCertificatePins(clientBuilder, pin, pinBackup)
        return clientBuilder.d()
    }

    private fun createApiRetrofit(
        httpClient: OkHttpClient,
        gson: Gson,
        serverInfo: ServerInfo,
        buildInfo: BuildInfo
    ): Retrofit = create(
        serverInfo.apiUrl, gson, httpClient, buildInfo.isExtendedRxLoggingEnabled
    )

    private fun createApiV2Retrofit(
        httpClient: OkHttpClient,
        gson: Gson,
        serverInfo: ServerInfo,
        buildInfo: BuildInfo
    ): Retrofit = create(
        serverInfo.apiV2Url, gson, httpClient, buildInfo.isExtendedRxLoggingEnabled
    )

    private fun createApiV3Retrofit(
        httpClient: OkHttpClient,
        gson: Gson,
        serverInfo: ServerInfo,
        buildInfo: BuildInfo
    ): Retrofit = create(
        serverInfo.apiV3Url, gson, httpClient, buildInfo.isExtendedRxLoggingEnabled
    )

    private fun buildPlainClient(
        versionInterceptor: UserAgent,
        buildInfo: BuildInfo,
        apiLogger: ErrorResponseParser,
        authMethod: AuthMethod
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .a(UserAgentInterceptor(versionInterceptor))
            .X(BufferedSocketFactory())
            .d()
    }

    private fun buildAuthenticatedClient(
        appStatusInterceptor: AppStatusInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        knownApiExceptionConverters: Array<KnownApiExceptionConverter>,
        networkChecker: NetworkChecker,
        userAgent: UserAgent,
        apiLogger: ErrorResponseParser,
        authMethod: AuthMethod,
        pin: Pair<String, String>,
        pinBackup: Pair<String, String>
    ): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
            .a(NetworkConnectivityInterceptor(networkChecker))
            .a(UserAgentInterceptor(userAgent))
            .X(BufferedSocketFactory())
            .a(httpLoggingInterceptor)
            .a(appStatusInterceptor)
            .a(KnownApiErrorInterceptor(apiLogger, knownApiExceptionConverters))

        addCertificatePins(clientBuilder, pin, pinBackup)
        // authMethod.buildSessionStatusClient finishes the builder, in place of buildClient.
        return authMethod.buildSessionStatusClient(clientBuilder)
    }
}
