/*
 * Forwards an HTTP status, key, code and optional message to KnownApiException unchanged.
 */
package com.galroro.sdkadapter.api

import com.galroro.sdk.http.errors.KnownApiException

class PhoneCodeExpiredException(httpCode: Int, key: String, code: Int, message: String?) :
    KnownApiException(httpCode, key, code, message)
