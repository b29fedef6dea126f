/*
 * A known API error that also carries string resource ids for a fatal-error title and subtitle.
 */
package com.galroro.sdk.facecapture.api

import com.galroro.sdk.http.errors.KnownApiException
import com.calrilin.R

class ErrorFaceUnexpectedException(httpStatus: Int, key: String, code: Int, message: String?) : KnownApiException(httpStatus, key, code, message) {
	val errorTitleId = R.string.fob_fatal_title
	val errorMessageId = R.string.fob_fatal_subtitle
}
