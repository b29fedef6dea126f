/*
 * Adds the resolved token and device id headers to each outgoing request, building them under the
 * repository's lock, then forwards it unchanged otherwise.
 */
package auth

import okhttp3.Interceptor
import okhttp3.Response

class AccessTokenInterceptor(private val tokenRepository: TokenRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = synchronized(tokenRepository) {
            chain.request().newBuilder()
                .addAuthHeaders(tokenRepository)
                .build()
        }
        return chain.proceed(request)
    }
}
