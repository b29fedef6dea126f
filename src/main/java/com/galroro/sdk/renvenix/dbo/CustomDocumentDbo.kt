/*
 * Maps a custom document row through ORMLite: a generated key plus the document type, stored as
 * its enum constant's name. Callers build instances through create, and the public no-arg
 * constructor is there for ORMLite to instantiate the rows it reads.
 */
package com.galroro.sdk.renvenix.dbo

import androidx.annotation.Keep
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.renvenix.dao.CustomDocumentDao
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@Keep
@DatabaseTable(tableName = CustomDocumentDbo.TABLE_NAME, daoClass = CustomDocumentDao::class)
class CustomDocumentDbo {

    /**
     * Stays -1 until ORMLite inserts the row and writes back the generated key.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id: Long = -1

    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_STRING)
    var type: DocumentType? = null

    constructor()

    private constructor(type: DocumentType) : this() {
        this.type = type
    }

    companion object {
        const val TABLE_NAME = "custom_document"
        const val COLUMN_ID = "id"
        const val COLUMN_TYPE = "type"

        @JvmStatic
        fun create(
            type: DocumentType,
        ): CustomDocumentDbo {
            return CustomDocumentDbo(type)
        }
    }
}
