/*
 * Central document row that holds one reference each to pending, verified and custom content, plus
 * custom images, external-issue and suspension flags, and a local type. Reading a document
 * auto-refreshes the three foreign objects and eagerly loads its images, so one query brings back
 * the linked graph. Each reference is nullable, and the class keeps no rule on which ones are set.
 */
package com.calrilin.renvenix.dbo

import com.calrilin.renvenix.dao.DocumentDao
import com.calrilin.renvenix.model.LocalDocumentType
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import java.util.Collection
import java.util.Date

@DatabaseTable(tableName = DocumentDbo.TABLE_NAME, daoClass = DocumentDao::class)
class DocumentDbo() {
  
    companion object {
        const val TABLE_NAME = "document"
        
        const val COLUMN_ID = "id"
        const val COLUMN_ADDED_DATE = "added_date"
        private const val COLUMN_PENDING_DOCUMENT_ID = "pending_document_id"
        const val COLUMN_VERIFIED_DOCUMENT_ID = "ready_document_id"
        const val COLUMN_EXTERNALLY_ISSUED = "externally_issued"
        const val COLUMN_CUSTOM_DOCUMENT_ID = "custom_document_id"
        const val COLUMN_CUSTOM_IMAGES = "custom_images"
        const val COLUMN_IS_SUSPENDED = "is_suspended"
        const val COLUMN_LOCAL_DOCUMENT_TYPE = "local_document_type"
    }

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id: Long = -1

    /**
     * DATE_LONG stores the date as epoch milliseconds in a numeric column.
     */
    @DatabaseField(columnName = COLUMN_ADDED_DATE, dataType = DataType.DATE_LONG)
    var addedDate: Date? = null

    /**
     * Refreshing can chain through nested foreign objects, and maxForeignAutoRefreshLevel stops
     * that chain after five levels.
     */
    @DatabaseField(columnName = COLUMN_PENDING_DOCUMENT_ID, foreign = true,
        maxForeignAutoRefreshLevel = 5, foreignAutoRefresh = true)
    var pendingDocument: PendingDocumentDbo? = null

    @DatabaseField(columnName = COLUMN_VERIFIED_DOCUMENT_ID, foreign = true,
        maxForeignAutoRefreshLevel = 5, foreignAutoRefresh = true)
    var verifiedDocument: VerifiedDocumentDbo? = null


    @DatabaseField(columnName = COLUMN_EXTERNALLY_ISSUED)
    var isExternallyIssued = false

    @DatabaseField(columnName = COLUMN_CUSTOM_DOCUMENT_ID, foreign = true,
        foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 5)
    var customDocument: CustomDocumentDbo? = null
    
    /**
     * Being eager, the collection is filled by a separate query on custom_document_image each time
     * a document is read. The link is the image's document_id column, not a column on this table.
     */
    @ForeignCollectionField(columnName = COLUMN_CUSTOM_IMAGES, eager = true)
    var images: Collection<CustomDocumentImageDbo>? = null
    
    @DatabaseField(columnName = COLUMN_IS_SUSPENDED)
    var isSuspended = false
    
    /**
     * Saved by enum name, like the other ENUM_STRING fields.
     */
    @DatabaseField(columnName = COLUMN_LOCAL_DOCUMENT_TYPE, dataType = DataType.ENUM_STRING)
    var localDocumentType: LocalDocumentType? = null
}
