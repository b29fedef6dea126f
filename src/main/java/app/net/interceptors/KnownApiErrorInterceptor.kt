/*
 * Turns a structured error body into a thrown KnownApiException. Every response is parsed,
 * including successful ones. When the parsed error has a positive HTTP code, a non-null key and a
 * positive error code, the converters are tried in array order and the first non-null result wins;
 * if none matches, a plain KnownApiException is built. The response is closed before the exception
 * is thrown.
 */
package app.net.interceptors

import api.converters.KnownApiExceptionConverter
import api.errors.ErrorResponseParser
import com.galroro.sdk.http.errors.KnownApiException
import okhttp3.Interceptor
import okhttp3.Response

class KnownApiErrorInterceptor(
        private val errorParser: ErrorResponseParser,
        private val knownApiExceptionConverters: Array<KnownApiExceptionConverter>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val errorResponse = errorParser.parseResponse(response)
        var knownApiException: KnownApiException? = null
        if (errorResponse != null) {
            val httpCode = errorResponse.httpCode
            val key = errorResponse.key
            val errorCode = errorResponse.code
            // If any of the three checks fails, for example when httpCode is 0 or the error code
            // is 0, the response is returned unchanged.
            if (httpCode > 0 && key != null && errorCode > 0) {
                // With an empty converter array the loop does nothing and the plain exception
                // below is used.
                for (converter in knownApiExceptionConverters) {
                    knownApiException = converter.convert(httpCode, key, errorCode, errorResponse.message)
                    if (knownApiException != null) {
                        break
                    }
                }
                if (knownApiException == null) {
                    knownApiException = KnownApiException(httpCode, key, errorCode, errorResponse.message)
                }
            }
        }

        knownApiException?.let {
            response.close()
            throw it
        }

        return response
    }

}
