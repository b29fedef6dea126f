/*
 * Maps the central document row, which ties a unique uid to optional references to a custom,
 * pending or verified document row, along with flags, a local type and the date it was added. When
 * ORMLite reads a row, it also fills in those referenced rows and the image collection, so a
 * loaded document comes back with its related rows populated.
 */
package com.galroro.sdk.renvenix.dbo

import androidx.annotation.Keep
import com.galroro.sdk.renvenix.dao.DocumentDao
import com.galroro.sdk.renvenix.model.LocalDocumentType
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

@Keep
@DatabaseTable(tableName = DocumentDbo.TABLE_NAME, daoClass = DocumentDao::class)
class DocumentDbo {

    /**
     * Holds -1 until ORMLite inserts the row and writes back the generated key.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id: Long = -1

    /**
     * Non-null and unique, so every row needs its own uid before insert; inserting a second row
     * with a uid that is already stored fails.
     */
    @DatabaseField(
        columnName = COLUMN_DOCUMENT_UID,
        dataType = DataType.STRING,
        canBeNull = false,
        unique = true,
    )
    var documentUid: String = ""

    /**
     * Reading a document also loads the referenced row, following further auto-refreshed
     * references up to five levels deep.
     */
    @DatabaseField(columnName = COLUMN_CUSTOM_DOCUMENT_ID, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 5)
    var customDocument: CustomDocumentDbo? = null

    @DatabaseField(columnName = COLUMN_PENDING_DOCUMENT_ID, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 5)
    var pendingDocument: PendingDocumentDbo? = null

    @DatabaseField(columnName = COLUMN_VERIFIED_DOCUMENT_ID, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 5)
    var verifiedDocument: VerifiedDocumentDbo? = null

    @DatabaseField(columnName = COLUMN_IS_SUSPENDED)
    var isSuspended: Boolean = false

    @DatabaseField(columnName = COLUMN_LOCAL_DOCUMENT_TYPE, dataType = DataType.ENUM_STRING)
    var localDocumentType: LocalDocumentType? = null

    /**
     * Stored as epoch milliseconds rather than in ORMLite's default date format.
     */
    @DatabaseField(columnName = COLUMN_ADDED_DATE, dataType = DataType.DATE_LONG)
    var addedDate: Date? = null

    @DatabaseField(columnName = COLUMN_EXTERNALLY_ISSUED)
    var isExternallyIssued: Boolean = false

    /**
     * Eager: each time the document is read, this is filled with the image rows whose document
     * column points at this row.
     */
    @ForeignCollectionField(eager = true, columnName = COLUMN_CUSTOM_IMAGES)
    var images: Collection<CustomDocumentImageDbo>? = null

    companion object {
        const val TABLE_NAME = "document"
        const val COLUMN_ID = "id"
        const val COLUMN_DOCUMENT_UID = "document_uid"
        const val COLUMN_LOCAL_DOCUMENT_TYPE = "local_document_type"
        private const val COLUMN_PENDING_DOCUMENT_ID = "pending_document_id"
        const val COLUMN_ADDED_DATE = "added_date"
        const val COLUMN_EXTERNALLY_ISSUED = "externally_issued"
        const val COLUMN_IS_SUSPENDED = "is_suspended"
        const val COLUMN_VERIFIED_DOCUMENT_ID = "ready_document_id"
        const val COLUMN_CUSTOM_DOCUMENT_ID = "custom_document_id"
        const val COLUMN_CUSTOM_IMAGES = "custom_images"
    }
}
