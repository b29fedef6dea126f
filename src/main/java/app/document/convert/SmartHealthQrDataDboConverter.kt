/*
 * Maps smart health QR metadata to and from its database row, and puts fixed fallbacks in place of
 * columns that read back as null.
 */
package app.document.convert

import app.data.mapper.AbstractDboConverter
import com.galroro.sdk.renvenix.dbo.SmartHealthQrDataDbo
import com.galroro.sdk.renvenix.model.SmartHealthQrCodeMetaData

class SmartHealthQrDataDboConverter : AbstractDboConverter<SmartHealthQrCodeMetaData, SmartHealthQrDataDbo>() {

    companion object {
        @JvmField
        val EMPTY_BYTES = byteArrayOf()
    }

    override fun convertToDbo(data: SmartHealthQrCodeMetaData): SmartHealthQrDataDbo = SmartHealthQrDataDbo().apply {
        id = data.id
        qrId = data.qrId
        documentId = data.documentId
        qrUrl = data.qrUrl
        secret = data.secret
    }

    override fun convertFromDbo(dbo: SmartHealthQrDataDbo): SmartHealthQrCodeMetaData {
        // Null columns become "undefined" for qrId and qrUrl and -1 for documentId, so these
        // fields reach callers as non-null values.
        return SmartHealthQrCodeMetaData(
            id = dbo.id,
            qrId = dbo.qrId ?: "undefined",
            documentId = dbo.documentId ?: -1L,
            qrUrl = dbo.qrUrl ?: "undefined",
            secret = dbo.secret ?: EMPTY_BYTES
        )
    }
}
