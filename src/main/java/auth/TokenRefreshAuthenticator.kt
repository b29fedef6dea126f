/*
 * Handles the 401 responses OkHttp hands to an Authenticator by parsing the server's error code
 * and deciding whether to retry with re-resolved headers, fetch a new token candidate, end the
 * session or give up. The whole decision runs under the repository's lock, shared with the
 * interceptors, so token comparison, refresh and latching see one consistent state. A retry is the
 * original request with headers resolved again, so it carries the candidate whenever one exists.
 * The two API fields and the reset manager must be assigned before the first 401 arrives.
 */
package auth

import com.galroro.sdk.entity.logger.LogLevel
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.http.appstatus.AppDedupedException
import com.galroro.sdk.http.appstatus.ServerFaultException
import com.galroro.sdk.http.appstatus.SessionDeactivatedException
import api.errors.ErrorResponseParser
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import api.SessionStatusApi
import authtoken.AuthTokenApi

/**
 * Contains business logic for handling 401 responses, with help of the stored tokens and current request/response.
 */
class TokenRefreshAuthenticator(
    private val tokenRepository: TokenRepository,
    private val errorParser: ErrorResponseParser,
    private val logger: Logger
) : Authenticator {
    lateinit var authTokenApiInterface: AuthTokenApi
    lateinit var sessionStatusApiInterface: SessionStatusApi
    lateinit var authResetManager: AuthResetManager

    /**
     * Returning a request makes OkHttp retry it; returning null hands the 401 back to the caller.
     * Exceptions thrown here leave through the call itself.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        synchronized(tokenRepository) {
            logger.logMessage(LogLevel.INFO, "${response.code} ${response.message} ${response.request.url}")

            // When no error is parsed from the body, nothing below runs and null is returned after
            // the lock.
            val errorResponse = errorParser.parseResponse(response)

            if (errorResponse != null) {
                when (errorResponse.code) {
                    111 -> { // token expired
                        // Compared against the repository to tell which token the server rejected:
                        // the current one, the candidate, or one replaced since the request was
                        // sent.
                        val headerAccessToken = response.request.header("X-TOKEN")
                        val repeat = if (headerAccessToken == tokenRepository.currentAccessToken()) {//current access access token

                            // A candidate already exists, so retrying picks it up through
                            // addAuthHeaders without another refresh.
                            if (tokenRepository.currentAccessTokenCandidate() != null) {
                                logger.logMessage(
                                    LogLevel.INFO,
                                    "Received 'token expired' on current access token, retrying request with token candidate"
                                )
                                true
                            } else {
                                logger.logMessage(
                                    LogLevel.INFO,
                                    "Received 'token expired' on current access token, will refresh token"
                                )
                                // Retries only if the refresh stored a candidate.
                                refreshAccessToken()
                            }
                        } else if (headerAccessToken == tokenRepository.currentAccessTokenCandidate()) {//current candidate
                            logger.logMessage(
                                LogLevel.INFO,
                                "Received 'token expired' on current access token candidate, gotta latch candidate and exchange token"
                            )
                            // Latching first moves the expired candidate into the access token
                            // slot, leaving the candidate slot free for the one refreshAccessToken
                            // stores.
                            tokenRepository.latchAccessToken()
                            refreshAccessToken()
                        } else {
                            logger.logMessage(
                                LogLevel.WARN,
                                "Received 'token expired' on unknown token, will repeat request with current token"
                            )
                            // The tokens changed since this request left, so fresh headers may
                            // already succeed.
                            true
                        }
                        // A false value falls through the when to the final null return.
                        if (repeat) return buildRetryRequest(response)
                    }
                    112 -> { // token mismatch
                        val requestAccessToken = response.request.header("X-TOKEN")

                        if (requestAccessToken == tokenRepository.currentAccessToken()) {
                            if (tokenRepository.currentAccessTokenCandidate() != null) {
                                logger.logMessage(
                                    LogLevel.WARN,
                                    "Received 'token mismatch' on current access token, with active token candidate; will repeat request with token candidate"
                                )
                                // The retry sends the candidate, since addAuthHeaders prefers it.
                                return buildRetryRequest(response)
                            } else {
                                logger.logMessage(
                                    LogLevel.ERROR,
                                    "Received 'token mismatch' on current access token, no token candidate"
                                )
                                // With no candidate to try, the mismatch cannot be recovered from
                                // here.
                                throw SessionDeactivatedException()
                            }
                        } else if (requestAccessToken == tokenRepository.currentAccessTokenCandidate()) {//the current candidate mismatch, delete it and get a new one
                            logger.logMessage(
                                LogLevel.INFO,
                                "Received 'token mismatch' on current access token candidate, will delete candidate and request new token"
                            )
                            // Cleared in memory and preferences before refreshing, so a failed
                            // refresh leaves only the access token.
                            tokenRepository.resetAccessTokenCandidate()

                            return if (refreshAccessToken()) {
                                buildRetryRequest(response)
                            } else {
                                null
                            }
                        } else {
                            logger.logMessage(
                                LogLevel.WARN,
                                "Received 'token mismatch' on unknown token, will repeat request with current token"
                            )
                            return buildRetryRequest(response)
                        }
                    }
                    100 -> {// check whether the session is still active
                        // Synchronous call made while holding the lock, so other requests waiting
                        // to build headers block until it returns.
                        val sessionResponse = sessionStatusApiInterface.checkSession().execute()
                        // A still-active session means the original failure lies with the server
                        // rather than the session.
                        if (sessionResponse.isSuccessful) {
                            throw ServerFaultException()
                        } else throw SessionDeactivatedException()
                    }
                    113 -> throw SessionDeactivatedException()
                    114 -> throw AppDedupedException()
                    else -> {
                        // Any other parsed code clears local auth through the reset manager and
                        // stops retrying.
                        logger.logNonFatalException(Exception("Deleting account due to error response from server: $errorResponse"))
                        authResetManager.logout()
                        return null
                    }
                }
            }
        }

        // Reached when no error was parsed or a token-expired branch chose not to repeat.
        return null
    }

    /**
     * Calls the refresh endpoint synchronously; on success with a non-null candidate it persists
     * it and returns true, and every other outcome is logged as a non-fatal exception and returns
     * false. The stored candidate is what buildRetryRequest and later requests pick up.
     */
    private fun refreshAccessToken(): Boolean {
        val tokenRefreshResponse = authTokenApiInterface.refreshToken().execute()
        // The when only builds an exception for the failure paths; success leaves through return
        // true.
        val exception = when {
            tokenRefreshResponse.isSuccessful -> {
                val freshCandidate = tokenRefreshResponse.body()?.tokenCandidate

                if (freshCandidate != null) {
                    logger.logMessage(LogLevel.INFO, "Received token candidate")
                    tokenRepository.storeAccessTokenCandidate(freshCandidate)
                    return true
                } else {
                    Exception("Failed to refresh token after 'token expired' (tokenCandidate is null)")
                }
            }
            else -> Exception("Failed to refresh token after 'token expired' (refreshToken is not successful)")
        }

        logger.logNonFatalException(exception)

        return false
    }

    /**
     * Keeps the original method, URL and body; header() replaces any X-TOKEN and X-DEVICE values
     * already on the request.
     */
    private fun buildRetryRequest(response: Response): Request {
        return response.request.newBuilder()
            .addAuthHeaders(tokenRepository)
            .build()
    }
}
