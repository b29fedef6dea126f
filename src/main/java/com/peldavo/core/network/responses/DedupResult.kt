package com.peldavo.core.network.responses

/**
 * Outcome of the server's duplicate-account check on a verified document (the status of
 * VerifyDocumentProcess.dedupTrackingItem). A value the app does not know reads as null.
 */
enum class DedupResult {
    PROCESSING,
    NOT_DEDUPED,
    DEDUPED,
}
