/*
 * Stores a document still in progress: country, a unique tracking id, an external progress id and
 * a type saved by enum name. DocumentDbo points here through pending_document_id and refreshes
 * this row automatically when a document is read.
 */
package com.calrilin.renvenix.dbo

import com.calrilin.docentity.DocumentType
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = PendingDocumentDbo.TABLE_NAME)
class PendingDocumentDbo {

    companion object {
        const val TABLE_NAME = "pending_document"
        
        private const val COLUMN_ID = "id"
        private const val COLUMN_TRACKING_ID = "tracking_id"
        private const val COLUMN_TYPE = "type"
        private const val COLUMN_COUNTRY = "country"

        const val COLUMN_DOC_PROGRESS_ID = "external_id"
    }

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id: Long = -1

    @DatabaseField(columnName = COLUMN_COUNTRY)
    var country: String? = null

    /**
     * The docProgressId property maps to the external_id column, and it holds -1 until it is set.
     */
    @DatabaseField(columnName = COLUMN_DOC_PROGRESS_ID)
    var docProgressId: Long = -1

    /**
     * The unique index makes the database reject a second row with the same trackingId.
     */
    @DatabaseField(columnName = COLUMN_TRACKING_ID, index = true, unique = true)
    var trackingId: String? = null

    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_STRING)
    var type: DocumentType? = null
}
