/*
 * Maps the custom_document table, holding only a generated id and a document type. ORMLite builds
 * rows through the public no-argument constructor. Application code makes new instances with
 * create, which sets the type through the private constructor. DocumentDbo links to these rows
 * through custom_document_id.
 */
package com.calrilin.renvenix.dbo

import com.calrilin.docentity.CustomDocumentType
import com.calrilin.renvenix.dao.CustomDocumentDao
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

//empty constructor for ORMLite
@DatabaseTable(tableName = CustomDocumentDbo.TABLE_NAME, daoClass = CustomDocumentDao::class)
class CustomDocumentDbo() {
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id: Long = 0
    
    /**
     * Stored as the enum constant's name, so renaming a constant leaves existing rows holding a
     * name that no longer matches.
     */
    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_STRING)
    var type: CustomDocumentType? = null

    private constructor(withType: CustomDocumentType) : this() {
        type = withType
    }

    companion object {
        const val TABLE_NAME = "custom_document"
        
        const val COLUMN_ID = "id"
        const val COLUMN_TYPE = "type"

        @JvmStatic
        fun create(type: CustomDocumentType): CustomDocumentDbo {
            return CustomDocumentDbo(type)
        }
    }
}
