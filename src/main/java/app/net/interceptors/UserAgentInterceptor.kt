/*
 * Rebuilds every outgoing request with the provider's User-Agent, read anew on each request;
 * header() replaces any existing User-Agent value instead of adding a second one.
 */
package app.net.interceptors

import app.useragent.UserAgent
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val userAgentProvider: UserAgent) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", userAgentProvider.userAgent)
                .build())
    }
}
