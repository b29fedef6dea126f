/*
 * Lists the ways a document verification can fail. The object cases carry no data, while
 * UnknownError and ProcessFailedError keep the failing throwable or the returned process.
 */
package com.peldavo.app.data

import com.peldavo.core.common.model.VerifyDocumentProcess

sealed class DocumentVerificationError {
    object MissingFieldsError : DocumentVerificationError()
    object NoProfileError : DocumentVerificationError()
    class UnknownError(val exception: Throwable) : DocumentVerificationError()
    class ProcessFailedError(val result: VerifyDocumentProcess) : DocumentVerificationError()
    class DedupedError(exception: Throwable) : DocumentVerificationError()
}
