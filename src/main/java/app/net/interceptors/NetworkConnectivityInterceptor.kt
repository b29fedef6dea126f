/*
 * Throws NoInternetConnectionException before the request reaches the rest of the chain when the
 * checker reports no connection; requests marked only-if-cached skip the check and always proceed.
 */
package app.net.interceptors

import app.cache.encrypted.NetworkChecker
import com.galroro.sdk.http.errors.NoInternetConnectionException
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class NetworkConnectivityInterceptor(private val networkChecker: NetworkChecker) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!chain.request().cacheControl.onlyIfCached && !networkChecker.isConnected()) {
            throw NoInternetConnectionException()
        }
        return chain.proceed(chain.request())
    }
}
