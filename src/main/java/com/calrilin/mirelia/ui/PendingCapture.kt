package com.calrilin.mirelia.ui

import com.calrilin.docentity.DocumentType
import com.calrilin.mirelia.model.Country
import com.calrilin.mirelia.model.DocumentSide
import com.calrilin.mirelia.ui.nfcscan.NfcDocumentKey

/**
 * An approved capture waiting for its NFC scan: the capture's ids and what the pending screen
 * shows once the scan is done or skipped.
 */
data class PendingCapture(
    val captureId: Long,
    val documentType: DocumentType,
    val country: Country,
    val documentSide: DocumentSide,
    val nfcDocumentKey: NfcDocumentKey,
    val bitmapId: String
)
