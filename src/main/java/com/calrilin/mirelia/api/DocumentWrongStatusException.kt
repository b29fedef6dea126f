/*
 * Document wrong-status API error; all four arguments pass unchanged to KnownApiException.
 */
package com.calrilin.mirelia.api

import com.galroro.http.errors.KnownApiException

class DocumentWrongStatusException(
    httpCode: Int,
    key: String,
    code: Int,
    message: String?
) : KnownApiException(
    httpCode,
    key,
    code,
    message
)
