/*
 * Builds and wires the HTTP stack: one Gson, five OkHttp clients with different interceptor sets,
 * and Retrofit instances over them. Shared pieces (the Gson, error handler, version and context
 * info, token repository, one app-status interceptor and one logging interceptor) are created once
 * and passed into several clients. Clients and Retrofit instances are lazy, so none is built until
 * first read. connectAppStatus must run before the private client is first read, because building
 * it builds the token authenticator, which reads the lateinit AuthResetManager.
 */
package com.galroro.http

import android.app.Application
import com.galroro.entity.logger.HttpCallsLogger
import com.galroro.entity.logger.Logger2
import com.galroro.http.adapters.DateTypeAdapter
import com.galroro.http.analytics.AnalyticsHttpRequest
import com.galroro.http.api.PrivateApiInterface
import com.galroro.http.api.SessionStatusApiInterface
import com.galroro.http.appstatus.AuthResetManager
import com.galroro.http.auth.TokenRepository
import com.galroro.http.errors.ApiErrorHandler
import com.galroro.http.errors.KnownApiExceptionConverter
import com.galroro.http.info.AppContextInfo
import com.galroro.http.info.VersionInfoProvider
import com.galroro.http.interceptor.ApiErrorInterceptor
import com.galroro.http.interceptor.AppContextInterceptor
import com.galroro.http.interceptor.AppStatusInterceptor
import com.galroro.http.interceptor.TokenInterceptor
import com.galroro.http.interceptor.TokenRefreshInterceptor
import com.galroro.http.interceptor.VersionHeaderInterceptor
import com.galroro.http.interceptors.okhttp3.HttpLoggingInterceptor
import com.galroro.http.rxjava.RxJavaAdapters
import com.galroro.http.serialization.GsonConfigurer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import shared.core.common.appstatus.AppStatusManager
import shared.core.common.build.BuildInfo
import shared.core.common.preferences.Preferences
import shared.core.common.version.VersionInfo
import providers.PreferencesProvider
import java.util.Date
import okhttp3.CertificatePinner
import okhttp3.HttpUrl.Companion.d
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * pin and pinBackup are (hostname pattern, pin) pairs given to OkHttp's CertificatePinner. They
 * apply to the private, public and session clients; the analytics and server-logs clients are
 * built without them.
 */
class FolioHTTP(
    applicationContext: Application,
    private val logger: Logger2,
    httpCallsLogger: HttpCallsLogger,
    preferences: PreferencesProvider<Preferences>,
    buildInfo: BuildInfo,
    knownApiExceptionConverters: Array<KnownApiExceptionConverter>,
    serverInfo: ServerInfo,
    versionInfo: VersionInfo,
    gsonAdditionalParameters: GsonConfigurer,
    pin: Pair<String, String>,
    pinBackup: Pair<String, String>
) {

    /**
     * Must stay above apiErrorHandler, which is constructed from it, because Kotlin runs property
     * initializers top to bottom. It is public, so callers can use the same configuration that
     * Retrofit's converter uses.
     */
    val gson = createGson(gsonAdditionalParameters)

    /**
     * One instance is shared by the VersionHeaderInterceptor of four clients: private, public,
     * session and server logs.
     */
    private val versionHeaders = VersionInfoProvider(versionInfo)
    private val apiErrorHandler = ApiErrorHandler(gson, logger)
    val appContextInfo = AppContextInfo(applicationContext)

    // Session status API handed to the token authenticator
    val sessionStatusApi: SessionStatusApiInterface by lazy {
        // Runs on first read, which happens when tokenAuthenticator is created. It uses its own
        // session client, which has TokenInterceptor but not the TokenAuthenticator, and its own
        // Retrofit on baseUrl(). Naming appStatusListener and httpLogger, declared further down,
        // works only because this body runs after construction has finished.
        buildSessionClient(
            appStatusListener,
            httpLogger,
            knownApiExceptionConverters,
            appContextInfo,
            versionHeaders,
            apiErrorHandler,
            tokenRepository,
            pin,
            pinBackup)
            .let { createRetrofit(it, gson, serverInfo, buildInfo) }
            .create(SessionStatusApiInterface::class.java)
    }

    // Here we declare the Token management classes and connect them together.
    // Back storage
    val tokenRepository = TokenRepository(logger, preferences, serverInfo.baseUrl())

    /**
     * Assigned only in connectAppStatus. Reading it earlier throws
     * UninitializedPropertyAccessException, which is what happens if tokenAuthenticator is built
     * first.
     */
    private lateinit var authResetManager: AuthResetManager

    /**
     * Built on the first read of privateHttpClient. Kotlin's default lazy is synchronized, so
     * concurrent first reads still yield one authenticator. Building it also forces
     * sessionStatusApi.
     */
    private val tokenAuthenticator by lazy {
        TokenAuthenticator(tokenRepository, apiErrorHandler, logger)
            .apply {
                setSessionStatusApi(sessionStatusApi)
                // Captured once. Calling connectAppStatus again later changes the field, but not
                // the manager this authenticator already holds.
                setAuthResetManager(authResetManager)
            }
    }

    // HTTP Clients
    val privateHttpClient by lazy {
        // tokenAuthenticator is read as an argument before this client exists, and only then
        // receives its PrivateApiInterface. That interface comes from a fresh Retrofit on
        // baseUrl() over this same client, separate from privateRetrofit.
        buildPrivateClient(appStatusListener, tokenAuthenticator, httpLogger, knownApiExceptionConverters, appContextInfo, versionHeaders, tokenRepository, apiErrorHandler, pin, pinBackup)
            .also { tokenAuthenticator.setPrivateApi(createRetrofit(it, gson, serverInfo, buildInfo).create(PrivateApiInterface::class.java)) }

    }

    /**
     * Same shared pieces as the private client, but with neither TokenRefreshInterceptor nor the
     * token authenticator, so reading it never needs connectAppStatus.
     */
    val publicHttpClient by lazy {
        buildPublicClient(appStatusListener, httpLogger, knownApiExceptionConverters, appContextInfo, versionHeaders, apiErrorHandler, pin, pinBackup)
    }

    /**
     * Carries no certificate pins, headers or API error interceptor. Only the debug/test logging
     * set up in buildAnalyticsClient can differ.
     */
    val analyticsHttpClient by lazy {
        buildAnalyticsClient(buildInfo, apiErrorHandler)
    }

    /**
     * Built without certificate pins, app-status or logging interceptors.
     */
    val serverLogsHttpClient by lazy {
        buildServerLogsClient(versionHeaders, buildInfo, apiErrorHandler, tokenRepository)
    }

    // Retrofit API calls
    val publicRetrofit by lazy { createRetrofit(publicHttpClient, gson, serverInfo, buildInfo) }

    /**
     * Reading this or privateRetrofitV2 builds privateHttpClient, and with it the authenticator,
     * so both require connectAppStatus first. The two differ only in base URL.
     */
    val privateRetrofit by lazy {
        createRetrofit(privateHttpClient, gson, serverInfo, buildInfo)
    }

    val privateRetrofitV2 by lazy { createRetrofitV2(privateHttpClient, gson, serverInfo, buildInfo) }

    /**
     * Declared after the lazy blocks that name them, but set during construction, before any lazy
     * can be read. Each is one instance shared by the private, public and session clients, so the
     * setters in connectAppStatus reach all three.
     */
    private val appStatusListener = AppStatusInterceptor(apiErrorHandler, logger)
    private val httpLogger = createHttpLogger(apiErrorHandler, httpCallsLogger)

    /**
     * Call once, after construction and before any private client or private Retrofit is read.
     */
    fun connectAppStatus(appStatusManager: AppStatusManager, authResetManager: AuthResetManager, analyticsHttpRequest: AnalyticsHttpRequest) {
        this.authResetManager = authResetManager
        appStatusListener.setAppStatusManager(appStatusManager)
        httpLogger.setAnalyticsRequest(analyticsHttpRequest)
    }

    private fun buildPrivateClient(
        appStatusListener: AppStatusInterceptor,
        tokenAuthenticator: TokenAuthenticator,
        httpLogger: HttpLoggingInterceptor,
        knownApiExceptionConverters: Array<KnownApiExceptionConverter>,
        appContextInfo: AppContextInfo,
        versionHeaders: VersionInfoProvider,
        tokenRepository: TokenRepository,
        apiErrorHandler: ApiErrorHandler,
        pin: Pair<String, String>,
        pinBackup: Pair<String, String>
    ) =
        with(OkHttpClient.Builder()) {
            a(AppContextInterceptor(appContextInfo))
            a(VersionHeaderInterceptor(versionHeaders))
            // TokenRefreshInterceptor appears only in this client; the session and server-logs
            // clients use TokenInterceptor instead.
            a(TokenRefreshInterceptor(tokenRepository, logger))
            R(DefaultHeaderInterceptor())
            a(httpLogger)
            // The TokenAuthenticator goes only into this client, so requests made through
            // sessionStatusApi or the authenticator's session calls do not pass through it again.
            c(tokenAuthenticator)
            a(appStatusListener)
            a(ApiErrorInterceptor(apiErrorHandler, knownApiExceptionConverters))
            addCertificatePins(pin, pinBackup)
            build()
        }

    private fun buildPublicClient(appStatusListener: AppStatusInterceptor, httpLogger: HttpLoggingInterceptor, knownApiExceptionConverters: Array<KnownApiExceptionConverter>, appContextInfo: AppContextInfo, versionHeaders: VersionInfoProvider, apiErrorHandler: ApiErrorHandler, pin: Pair<String, String>, pinBackup: Pair<String, String>) =
        with(OkHttpClient.Builder()) {
            a(AppContextInterceptor(appContextInfo))
            a(VersionHeaderInterceptor(versionHeaders))
            R(DefaultHeaderInterceptor())
            a(httpLogger)
            a(appStatusListener)
            a(ApiErrorInterceptor(apiErrorHandler, knownApiExceptionConverters))
            addCertificatePins(pin, pinBackup)
            build()
        }

    private fun buildSessionClient(appStatusListener: AppStatusInterceptor, httpLogger: HttpLoggingInterceptor, knownApiExceptionConverters: Array<KnownApiExceptionConverter>, appContextInfo: AppContextInfo, versionHeaders: VersionInfoProvider, apiErrorHandler: ApiErrorHandler, tokenRepository: TokenRepository, pin: Pair<String, String>, pinBackup: Pair<String, String>) =
        with(OkHttpClient.Builder()) {
            a(AppContextInterceptor(appContextInfo))
            a(VersionHeaderInterceptor(versionHeaders))
            R(DefaultHeaderInterceptor())
            a(TokenInterceptor(tokenRepository))
            a(httpLogger)
            a(appStatusListener)
            a(ApiErrorInterceptor(apiErrorHandler, knownApiExceptionConverters))
            addCertificatePins(pin, pinBackup)
            build()
        }

    private fun buildServerLogsClient(versionHeaders: VersionInfoProvider, buildInfo: BuildInfo, apiErrorHandler: ApiErrorHandler, tokenRepository: TokenRepository) =
        with(OkHttpClient.Builder()) {
            a(VersionHeaderInterceptor(versionHeaders))
            a(TokenInterceptor(tokenRepository))
            R(DefaultHeaderInterceptor())
            build()
        }

    /**
     * Both pairs go into one CertificatePinner. OkHttp accepts a connection when any pin
     * registered for the matching host matches the chain. So if pin and pinBackup name the same
     * host, a certificate matching either pin passes.
     */
    private fun OkHttpClient.Builder.addCertificatePins(pin: Pair<String, String>, pinBackup: Pair<String, String>): OkHttpClient.Builder {
        val certificatePinner = CertificatePinner.Builder()
            .add(pin.first, pin.second)
            .add(pinBackup.first, pinBackup.second)
            .build()
        return this.certificatePinner(certificatePinner)
    }

    private fun buildAnalyticsClient(buildInfo: BuildInfo, apiErrorHandler: ApiErrorHandler) =
        with(OkHttpClient.Builder()) {
            // Any other build type gets a plain client with nothing added.
            if (buildInfo.isDebugBuild() || buildInfo.isTestBuild()) {
                a(HttpLoggingInterceptor(apiErrorHandler).apply {
                    setLevel(HttpLoggingInterceptor.Level.BODY)
                })
            }
            build()
        }

    private fun createRetrofit(httpClient: OkHttpClient, gson: Gson, serverInfo: ServerInfo, buildInfo: BuildInfo): Retrofit {
        return buildRetrofit(httpClient, gson, serverInfo.baseUrl(), buildInfo)
    }
    private fun createRetrofitV2(httpClient: OkHttpClient, gson: Gson, serverInfo: ServerInfo, buildInfo: BuildInfo): Retrofit {
        return buildRetrofit(httpClient, gson, serverInfo.baseUrlV2(), buildInfo)
    }

    /**
     * Every Retrofit here uses the shared gson for bodies, and the call adapter is chosen per
     * build by useRxJavaAdapters.
     */
    private fun buildRetrofit(httpClient: OkHttpClient, gson: Gson, url: String, buildInfo: BuildInfo): Retrofit {
        val builder = Retrofit.Builder()
            .baseUrl(url.d())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(httpClient)
        if (buildInfo.useRxJavaAdapters()) {
            builder.addCallAdapterFactory(RxJavaAdapters.callAdapterFactory())
        } else {
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        }
        return builder.build()
    }

    /**
     * The configurer receives the builder after the two calls above and before create(), so its
     * settings come on top of them.
     */
    private fun createGson(configurer: GsonConfigurer): Gson {
        val builder = GsonBuilder()
            .h()
            .d(Date::class.java, DateTypeAdapter())
        configurer.configure(builder)
        val gson = builder.create()
        return gson
    }

    /**
     * This single instance serves the private, public and session clients. The analytics client
     * builds its own, so setCallsLogger and setAnalyticsRequest do not reach it.
     */
    private fun createHttpLogger(apiErrorHandler: ApiErrorHandler, httpCallsLogger: HttpCallsLogger) =
        HttpLoggingInterceptor(apiErrorHandler).apply {
            configure()
            setLevel(HttpLoggingInterceptor.Level.BODY)
            setCallsLogger(httpCallsLogger)
        }

}
