/*
 * Maps API error responses to a typed exception: only the key "error.face.unexpected" yields
 * ErrorFaceUnexpectedException.
 */
package app.facecapture2

import api.converters.KnownApiExceptionConverter
import com.galroro.sdk.facecapture.api.ErrorFaceUnexpectedException
import com.galroro.sdk.http.errors.KnownApiException

class FaceErrorMapper : KnownApiExceptionConverter {

    /**
     * Any other key returns null, and all four arguments pass into the exception unchanged.
     */
    override fun convert(
        httpStatusCode: Int,
        errorKey: String,
        status: Int,
        errorDescription: String?
    ): KnownApiException? = when (errorKey) {
        "error.face.unexpected" -> ErrorFaceUnexpectedException(
            httpStatusCode, errorKey, status, errorDescription
        )
        else -> null
    }

}
