/*
 * Lists the kinds of verification a document can carry, kept by @Keep.
 */
package com.calrilin.docentity

import androidx.annotation.Keep

@Keep
enum class DocumentVerification {
    FACE,
    SPOOFING,
    NFC,
    BARCODE,
    REGISTRY,
    DEDUP,
}
