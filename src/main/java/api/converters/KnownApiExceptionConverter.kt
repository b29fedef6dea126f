package api.converters

import com.galroro.sdk.http.errors.KnownApiException

/**
 * Turns a server error body (httpCode, key, code, message) into the app's own exception for it,
 * or null when the error is not one this converter knows.
 */
interface KnownApiExceptionConverter {
    fun convert(httpCode: Int, key: String, code: Int, message: String?): KnownApiException?
}
