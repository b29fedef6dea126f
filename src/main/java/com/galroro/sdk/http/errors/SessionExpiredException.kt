/*
 * KnownApiException subtype with the same four fields, so callers can catch it separately.
 */
package com.galroro.sdk.http.errors

class SessionExpiredException(httpCode: Int,
                              key: String,
                              code: Int,
                              message: String?): KnownApiException(httpCode, key, code, message) {
    companion object
}
