/*
 * Holds one document value chosen for a feed in selected_doc_requirement. FeedDbo's eager
 * selectedDocuments collection is filled from these rows through the indexed feed_id column.
 */
package com.peldavo.app.data.db.dbo

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.peldavo.app.data.db.dao.SelectedDocumentRequirementDao

@DatabaseTable(
    tableName = SelectedDocumentRequirementDbo.TABLE_NAME,
    daoClass = SelectedDocumentRequirementDao::class
)
class SelectedDocumentRequirementDbo {

    companion object {
        const val TABLE_NAME = "selected_doc_requirement"
        const val COLUMN_ID = "id"
        const val COLUMN_FEED_ID = "feed_id"
        const val COLUMN_DOCUMENT_ID = "document_id"
        const val COLUMN_DOCUMENT_VALUE = "document_value"
    }

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id: Long? = null

    /**
     * Without foreignAutoRefresh, loading a row fills in only the referenced feed's id; the other
     * FeedDbo fields keep their defaults.
     */
    @DatabaseField(columnName = COLUMN_FEED_ID, foreign = true, index = true)
    var feed: FeedDbo? = null

    @DatabaseField(columnName = COLUMN_DOCUMENT_ID)
    var documentId: Long? = null

    @DatabaseField(columnName = COLUMN_DOCUMENT_VALUE)
    var documentValue: String? = null
}
