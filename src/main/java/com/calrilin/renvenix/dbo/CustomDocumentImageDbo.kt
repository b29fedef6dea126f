/*
 * Maps the custom_document_image table, where each row attaches one image name and rotation to a
 * parent DocumentDbo through the indexed document_id column. DocumentDbo's eager images collection
 * finds these rows through that DocumentDbo-typed field.
 */
package com.calrilin.renvenix.dbo

import com.calrilin.renvenix.dao.CustomDocumentImageDao
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = CustomDocumentImageDbo.TABLE_NAME, daoClass = CustomDocumentImageDao::class)
class CustomDocumentImageDbo() {
    companion object {
        const val TABLE_NAME = "custom_document_image"

        const val COLUMN_ID = "id"
        private const val COLUMN_DOCUMENT_ID = "document_id"
        private const val COLUMN_IMAGE_NAME = "image_name"
        const val COLUMN_ROTATION = "rotation"
    }
    
    /**
     * With foreignAutoRefresh, reading an image also queries the parent document's full row, not
     * just its id.
     */
    @DatabaseField(columnName = COLUMN_DOCUMENT_ID, foreign = true,
        foreignAutoRefresh = true, index = true)
    var document: DocumentDbo? = null
    
    @DatabaseField(columnName = COLUMN_IMAGE_NAME)
    var imageName: String? = null

    @DatabaseField(columnName = COLUMN_ROTATION)
    var rotation: Int = 0
    
    /**
     * Stays at -1 until the DAO's create stores the database-generated key.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id: Long = -1
}
