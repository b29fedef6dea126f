/*
 * Subclass of KnownApiException that adds nothing: all four constructor values go unchanged to the
 * parent.
 */
package com.galroro.sdk.mirelia.api

import com.galroro.sdk.http.errors.KnownApiException

class DocumentWrongStatusException(messageHttpCode: Int, key: String, messageCode: Int, message: String?) : KnownApiException(messageHttpCode, key, messageCode, message)
