/*
 * Maps a document's uid to its DocumentGroup in the document_group table and converts to and from
 * DocumentGroupEntity. ORMLite uses the no-argument constructor and then fills the lateinit
 * fields; the companion converters use the two-argument constructor.
 */
package com.peldavo.app.data.db.dbo

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.peldavo.app.data.db.dao.DocumentGroupDao
import com.peldavo.app.domain.entities.DocumentGroup
import app.norvoto.DocumentGroupEntity

@DatabaseTable(tableName = DocumentGroupDbo.TABLE_NAME, daoClass = DocumentGroupDao::class)
class DocumentGroupDbo() {

    companion object {
        const val TABLE_NAME = "document_group"
        const val COLUMN_ID = "id"

        const val COLUMN_DOCUMENT_UID = "document_uid"
        const val COLUMN_DOCUMENT_GROUP = "document_group"

        fun fromDocumentGroupEntity(entity: DocumentGroupEntity) =
            DocumentGroupDbo(entity.documentUid, entity.documentGroup)

        fun toDocumentGroupEntity(dbo: DocumentGroupDbo) =
            DocumentGroupEntity(dbo.documentUid, dbo.documentGroup)

    }

    constructor(documentUid: String, documentGroup: DocumentGroup) : this() {
        this.documentUid = documentUid
        this.documentGroup = documentGroup
    }

    /**
     * Primary key, not null. Reading this or documentGroup on an instance made with the empty
     * constructor and not yet filled throws UninitializedPropertyAccessException.
     */
    @DatabaseField(columnName = COLUMN_DOCUMENT_UID, id = true, canBeNull = false)
    lateinit var documentUid: String

    /**
     * Stored by enum name.
     */
    @DatabaseField(
        columnName = COLUMN_DOCUMENT_GROUP,
        dataType = DataType.ENUM_STRING,
        canBeNull = false
    )
    lateinit var documentGroup: DocumentGroup
}
