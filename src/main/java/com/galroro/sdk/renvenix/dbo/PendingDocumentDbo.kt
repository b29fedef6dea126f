/*
 * Maps a pending document row: its type stored as the enum name, a country string, a tracking id
 * and a progress id. No DAO class is named, so ORMLite supplies its default DAO for this table.
 */
package com.galroro.sdk.renvenix.dbo

import androidx.annotation.Keep
import com.galroro.sdk.docentity.DocumentType
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@Keep
@DatabaseTable(tableName = PendingDocumentDbo.TABLE_NAME)
class PendingDocumentDbo {

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id: Long = -1

    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_STRING)
    var type: DocumentType? = null

    @DatabaseField(columnName = COLUMN_COUNTRY)
    var country: String? = null

    /**
     * Unique and indexed, so lookups by tracking id use an index and no two rows can share the
     * same non-null tracking id.
     */
    @DatabaseField(columnName = COLUMN_TRACKING_ID, unique = true, index = true)
    var trackingId: String? = null

    @DatabaseField(columnName = COLUMN_DOC_PROGRESS_ID)
    var docProgressId: Long = -1

    companion object {
        const val TABLE_NAME = "pending_document"
        private const val COLUMN_ID = "id"
        const val COLUMN_TYPE = "type"
        const val COLUMN_COUNTRY = "country"

        const val COLUMN_DOC_PROGRESS_ID = "external_id"

        const val COLUMN_TRACKING_ID = "tracking_id"
    }
}
