/*
 * Passes an HTTP status, key, code and optional message straight to KnownApiException.
 */
package com.galroro.sdkadapter.api

import com.galroro.sdk.http.errors.KnownApiException

class EmailAlreadyAddedException(httpCode: Int, key: String, code: Int, message: String?) :
    KnownApiException(httpCode, key, code, message)
