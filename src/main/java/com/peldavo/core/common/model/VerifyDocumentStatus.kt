/*
 * Verification states. With no SerializedName, the JSON strings must equal these names exactly.
 */
package com.peldavo.core.common.model

import androidx.annotation.Keep

@Keep
enum class VerifyDocumentStatus {
    PROCESSING,
    VIDEO_REQUIRED,
    FACE_ERROR,
    VIDEO_ERROR,
    COMPLETED,
    UNKNOWN,
    PENDING,
    SUCCESS,
    STRONG_MATCH,
    WEAK_MATCH,
    ERROR
}
