/*
 * Builds OkHttp clients that attach and refresh access tokens kept in a TokenRepository, and
 * exposes that repository's token and device id. setFolioHttp must be called before buildClient,
 * since the shared TokenRefreshAuthenticator reads folioHTTP when it is first built. buildClient
 * then points the authenticator's token API at the very client it authenticates, while
 * buildSessionStatusClient only adds the access token.
 */
package session

import authtoken.AuthTokenApi
import javax.inject.Provider
import app.network.NetworkModule
import auth.AccessTokenInterceptor
import auth.AccessTokenLatchInterceptor
import auth.TokenRefreshAuthenticator
import auth.TokenRepository
import auth.AuthMethod
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.http.ServerInfo
import okhttp3.OkHttpClient

class FolioSessionManager(
    preferences: Provider<Preferences>,
    private val serverInfo: ServerInfo,
    private val logger: Logger
) : AuthMethod {

    /**
     * lateinit: reading it before setFolioHttp throws UninitializedPropertyAccessException.
     */
    private lateinit var folioHTTP: NetworkModule
    private val tokenStore = TokenRepository(logger, preferences, serverInfo.apiUrl)
    // built on first use, which needs folioHTTP to be set by then
    private val lazyBundle = lazy {
        TokenRefreshAuthenticator(
            tokenRepository = tokenStore,
            errorParser = folioHTTP.apiLogger,
            logger = logger
        ).apply {
            sessionStatusApiInterface = folioHTTP.sessionStatusApi
            authResetManager = folioHTTP.authResetManager
        }
    }

    override fun buildClient(clientBuilder: OkHttpClient.Builder): OkHttpClient {
        val okHttpClient = clientBuilder
            .addInterceptor(AccessTokenLatchInterceptor(tokenStore, logger))
            .authenticator(lazyBundle.value)
            .build()

        // The token API is built on okHttpClient itself, so its requests also pass through the
        // latch interceptor and this authenticator; each buildClient call replaces the API on the
        // one shared authenticator.
        lazyBundle.value.authTokenApiInterface = NetworkModule
            .create(
                baseUrl = serverInfo.apiUrl,
                gson = folioHTTP.gson,
                httpClient = okHttpClient,
                extendedRxLoggingEnabled = folioHTTP.buildInfo.isExtendedRxLoggingEnabled
            ).create(AuthTokenApi::class.java)

        return okHttpClient
    }

    override fun buildSessionStatusClient(clientBuilder: OkHttpClient.Builder): OkHttpClient {
        // No authenticator is attached here, so a rejected token is not refreshed by this client.
        return clientBuilder.addInterceptor(AccessTokenInterceptor(tokenStore)).build()
    }

    fun getAccessToken(): String? {
       return tokenStore.currentAccessToken()
    }
    fun getDeviceId(): String? {
        return tokenStore.deviceId
    }
    fun setFolioHttp(folioHTTP: NetworkModule) {
        this.folioHTTP = folioHTTP
    }

    fun clearTokens() =
        tokenStore.clearAll()

    fun setDeviceId(deviceId: String) {
        tokenStore.storeDeviceId(deviceId)
    }

    fun setAccessToken(accessToken: String) {
        tokenStore.initAccessToken(accessToken)
    }
}
