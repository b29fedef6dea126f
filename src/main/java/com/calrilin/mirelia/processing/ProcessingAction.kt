/*
 * Enumerates processing steps: upload, back skipping, document adding, bundle download or delete,
 * conversion and dedup.
 */
package com.calrilin.mirelia.processing

import androidx.annotation.Keep

@Keep
enum class ProcessingAction {
    UPLOAD_FRONT,
    UPLOAD_BACK,
    SKIP_BACK,
    ADD_DOCUMENT,
    DOWNLOAD_BUNDLE,
    DELETE_BUNDLE,
    CONVERT_TO_CUSTOM_DOC,
    WEAK_DEDUP
}
