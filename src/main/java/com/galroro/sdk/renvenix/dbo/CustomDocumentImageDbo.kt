/*
 * Maps one stored image of a document: a file name, a rotation value and the owning DocumentDbo
 * row, held as a foreign key. DocumentDbo.images is filled from rows of this table.
 */
package com.galroro.sdk.renvenix.dbo

import androidx.annotation.Keep
import com.galroro.sdk.renvenix.dao.CustomDocumentImageDao
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@Keep
@DatabaseTable(tableName = CustomDocumentImageDbo.TABLE_NAME, daoClass = CustomDocumentImageDao::class)
class CustomDocumentImageDbo {
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id = -1L

    @DatabaseField(columnName = COLUMN_IMAGE_NAME)
    var imageName: String? = null

    @DatabaseField(columnName = COLUMN_ROTATION)
    var rotation: Int = 0

    /**
     * Indexed because DocumentDbo loads its images by this column; reading an image also loads the
     * referenced document row.
     */
    @DatabaseField(columnName = COLUMN_DOCUMENT_ID, foreign = true, index = true, foreignAutoRefresh = true)
    var document: DocumentDbo? = null

    companion object {
        const val TABLE_NAME = "custom_document_image"

        const val COLUMN_ID = "id"
        private const val COLUMN_IMAGE_NAME = "image_name"
        const val COLUMN_ROTATION = "rotation"
        private const val COLUMN_DOCUMENT_ID = "document_id"
    }
}
