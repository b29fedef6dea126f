/*
 * A known API error for an unexpected face failure that keeps the base error fields and adds
 * message and title values from Strings.
 */
package com.galroro.facecapture.api

import app.base.res.Strings
import com.galroro.http.errors.KnownApiException

class ErrorFaceUnexpectedException(
    errorCode: Int,
    key: String,
    cause: Int,
    type: String?
) : KnownApiException(errorCode, key, cause, type) {

    val errorMessageId = Strings.faceUnexpectedErrorMessage
    val errorTitleId = Strings.faceUnexpectedErrorTitle

}
