/*
 * Maps an API error response, given as HTTP status, error key, numeric code and message, onto a
 * specific exception type. convert runs through its checks in order and returns the first match,
 * passing all four values unchanged into the new exception. It returns null when no rule fits. Key
 * comparisons are exact string matches, so a key that differs only in case matches nothing.
 */
package app.errors

import com.galroro.sdk.http.errors.KnownApiException
import com.galroro.sdkadapter.api.BackupInvalidSequenceException
import com.galroro.sdkadapter.api.DedupAlreadyResetException
import com.galroro.sdkadapter.api.DocumentExpiredException
import com.galroro.sdkadapter.api.EmailAlreadyAddedException
import com.galroro.sdkadapter.api.EmailAlreadyBelongsToUserException
import com.galroro.sdkadapter.api.EmailCodeDifferentDeviceException
import com.galroro.sdkadapter.api.EmailCodeExpiredException
import com.galroro.sdkadapter.api.EmailCodeInvalidException
import com.galroro.sdkadapter.api.EmailCodeMismatchException
import com.galroro.sdkadapter.api.EmailMalformedException
import com.galroro.sdkadapter.api.FolioAPINotFoundException
import com.galroro.sdkadapter.api.PhoneCodeExpiredException
import com.galroro.sdkadapter.api.PhoneCodeMismatchException
import com.galroro.sdkadapter.api.SendInviteToYourselfException
import api.converters.KnownApiExceptionConverter

class ApiExceptionFactory : KnownApiExceptionConverter {
    override fun convert(
        httpStatusCode: Int,
        errorKey: String,
        errorCode: Int,
        errorMessage: String?
    ): KnownApiException? {
        if (httpStatusCode == 400 && errorKey == "error.email.already_exist") {
            return EmailAlreadyBelongsToUserException(
                httpStatusCode,
                errorKey,
                errorCode,
                errorMessage
            )
        }
        if (httpStatusCode == 400 && errorKey == "error.email.malformed") {
            return EmailMalformedException(httpStatusCode, errorKey, errorCode, errorMessage)
        }
        if (httpStatusCode == 404 && errorKey == "error.email.no_code") {
            return EmailCodeExpiredException(httpStatusCode, errorKey, errorCode, errorMessage)
        }
        // Any 403 with this key lands here whatever its code, so a 403 with code 110 becomes
        // EmailCodeDifferentDeviceException and never reaches the dedup rule below.
        if (httpStatusCode == 403 && errorKey == "error.authorization.denied") {
            return EmailCodeDifferentDeviceException(
                httpStatusCode,
                errorKey,
                errorCode,
                errorMessage
            )
        }
        if (httpStatusCode == 400 && errorKey == "error.email.already_added") {
            return EmailAlreadyAddedException(httpStatusCode, errorKey, errorCode, errorMessage)
        }
        if (httpStatusCode == 400 && errorKey == "error.email.code_invalid") {
            return EmailCodeInvalidException(httpStatusCode, errorKey, errorCode, errorMessage)
        }
        if (httpStatusCode == 400 && errorKey == "error.email.code_mismatch") {
            return EmailCodeMismatchException(httpStatusCode, errorKey, errorCode, errorMessage)
        }
        if (httpStatusCode == 400 && errorKey == "error.phone.code_mismatch") {
            return PhoneCodeMismatchException(httpStatusCode, errorKey, errorCode, errorMessage)
        }
        if (httpStatusCode == 404 && errorKey == "error.phone.no_code") {
            return PhoneCodeExpiredException(httpStatusCode, errorKey, errorCode, errorMessage)
        }
        if (httpStatusCode == 400 && errorKey == "error.document.document_expired") {
            return DocumentExpiredException(httpStatusCode, errorKey, errorCode, errorMessage)
        }
        // Matches on code alone: a 400 with code 3 maps here unless an earlier key rule already
        // matched. For example, error.email.malformed with code 3 stays EmailMalformedException,
        // while error.backup.invalid_sequence with code 3 ends up here instead of in the next
        // rule.
        if (httpStatusCode == 400 && errorCode == 3) {
            return SendInviteToYourselfException(httpStatusCode, errorKey, errorCode, errorMessage)
        }
        if (httpStatusCode == 400 && errorKey == "error.backup.invalid_sequence") {
            return BackupInvalidSequenceException(httpStatusCode, errorKey, errorCode, errorMessage)
        }
        // There is no status check here, but the 403 rule above catches this key first, so only
        // responses with another status, such as 401 with code 110, reach it.
        if (errorKey == "error.authorization.denied" && errorCode == 110) {
            return DedupAlreadyResetException(httpStatusCode, errorKey, errorCode, errorMessage)
        }
        // All three must hold: status 404, key error.not_found and code 400; a 404 with that key
        // and any other code returns null.
        if (httpStatusCode == 404 && errorKey == "error.not_found" && errorCode == 400) {
            return FolioAPINotFoundException(httpStatusCode, errorKey, errorCode, errorMessage)
        }
        return null
    }
}
