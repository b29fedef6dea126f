/*
 * Hands an HTTP status, key, code and nullable message to KnownApiException unchanged.
 */
package com.galroro.sdkadapter.api

import com.galroro.sdk.http.errors.KnownApiException

class DedupAlreadyResetException(httpCode: Int, key: String, code: Int, message: String?) :
    KnownApiException(httpCode, key, code, message)
