/*
 * Maps an API error to DocumentWrongStatusException only when HTTP 400, error code 300 and the
 * wrong-status key all match. For example, 400 and 300 with any other key returns null, meaning
 * the error is not recognised.
 */
package docapture

import api.converters.KnownApiExceptionConverter
import com.galroro.sdk.mirelia.api.DocumentWrongStatusException
import com.galroro.sdk.http.errors.KnownApiException

class DocumentErrorMapper : KnownApiExceptionConverter {

    private val wrongStatusCode = 300

    override fun convert(
        httpCode: Int,
        key: String,
        errorCode: Int,
        message: String?,
    ): KnownApiException? {
        return when {
            httpCode == 400 && errorCode == wrongStatusCode && key == "error.document.wrong_status" ->
                DocumentWrongStatusException(httpCode, key, errorCode, message)
            else -> null
        }
    }
}
