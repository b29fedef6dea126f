/*
 * Passes an HTTP status, key, code and message straight to KnownApiException.
 */
package com.galroro.sdkadapter.api

import com.galroro.sdk.http.errors.KnownApiException

class EmailMalformedException(httpCode: Int, key: String, code: Int, message: String?) :
    KnownApiException(httpCode, key, code, message)
