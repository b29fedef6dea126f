package com.galroro.sdk.renvenix.dbo

import androidx.annotation.Keep
import com.galroro.sdk.renvenix.dao.QrDataDao
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * QR code data stored for a [DocumentDbo]
 */
@Keep
@DatabaseTable(tableName = SmartHealthQrDataDbo.TABLE_NAME, daoClass = QrDataDao::class)
class SmartHealthQrDataDbo {
    /**
     * -1 until insert fills in the generated key.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id: Long = -1

    /**
     * QR ID – the identifier of the QR code
     */
    @DatabaseField(columnName = COLUMN_QR_ID)
    var qrId: String? = null

    /**
     * Secret for the QR code
     */
    @DatabaseField(columnName = COLUMN_SECRET, dataType = DataType.BYTE_ARRAY)
    var secret: ByteArray? = null

    /**
     * URL from QR code
     */
    @DatabaseField(columnName = COLUMN_QR_URL)
    var qrUrl: String? = null

    /**
     * ID of the linked [DocumentDbo]
     */
    @DatabaseField(columnName = COLUMN_DOCUMENT_ID)
    var documentId: Long? = null


    companion object {
        const val TABLE_NAME = "qr_data"
        const val COLUMN_ID = "id"
        /**
         * Holds DocumentDbo.id as a plain number rather than a foreign field, so reading a row
         * never loads the document.
         */
        const val COLUMN_DOCUMENT_ID = "document_id"
        const val COLUMN_QR_ID = "qr_id"
        /**
         * BYTE_ARRAY keeps the secret as raw bytes, read back exactly as written.
         */
        const val COLUMN_SECRET = "secret"
        const val COLUMN_QR_URL = "qr_url"
    }
}
