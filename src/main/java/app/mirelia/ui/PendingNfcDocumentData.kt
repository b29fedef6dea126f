/*
 * Immutable record of a document's progress id, type, country, side, optional NFC key and bitmap
 * id string; the generated equality compares all six fields.
 */
package app.mirelia.ui

import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey
import com.galroro.sdk.docentity.DocumentType

data class PendingNfcDocumentData(
        val docProgressId: Long,
        val documentType: DocumentType,
        val country: Country,
        val documentSide: DocumentSide,
        val nfcDocumentKey: NfcDocumentKey?,
        val bitmapId: String
)
