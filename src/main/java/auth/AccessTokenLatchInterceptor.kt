/*
 * Sends each request with auth headers, then promotes the stored token candidate to the access
 * token once a response shows the server accepted it. Header building and the latch check both
 * lock the repository, the same monitor its @Synchronized methods use, so the candidate cannot
 * change between the comparison and the latch.
 */
package auth

import com.galroro.sdk.entity.logger.Logger
import okhttp3.Interceptor
import okhttp3.Response

class AccessTokenLatchInterceptor(
    private val tokenRepository: TokenRepository,
    private val logger: Logger
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = synchronized(tokenRepository) {
            chain.request().newBuilder()
                .addAuthHeaders(tokenRepository)
                .build()
        }
        val response = chain.proceed(request)
        val responseCode = response.code

        synchronized(tokenRepository) {
            // Reads the token actually sent on the wire, since the repository may have changed
            // while the call was running.
            val requestToken = response.request.header("X-TOKEN")

            if (requestToken != null) {
                //don't latch if response code is from error
                if (responseCode != 401 && responseCode < 500) {
                    if (requestToken == tokenRepository.currentAccessTokenCandidate() && response.handshake != null) {
                        // The candidate was sent and answered over a handshaken connection, so it can be latched
                        logger.logMessage("Latching access token after success ${request.url}")
                        tokenRepository.latchAccessToken()
                    }
                }
            }
        }

        return response
    }
}
