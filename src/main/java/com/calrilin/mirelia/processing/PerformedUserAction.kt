/*
 * Enumerates user actions on a document, from none through capture, skipping, retry and
 * conversion.
 */
package com.calrilin.mirelia.processing

import androidx.annotation.Keep

@Keep
enum class PerformedUserAction {
    NONE,
    CAPTURED_FRONT,
    CAPTURED_BACK,
    SKIPPED_BACK,
    CONVERTED_TO_CUSTOM_DOCUMENTS,
    WEAK_MATCH,
    RETRY,
    ADDED_EXTERNALLY_ISSUED_DOCUMENT,
}
