/*
 * Maps document rows, each with a generated id and nullable foreign keys to shared, ready, pending
 * and custom document rows, plus a local type enum and status flags. Every foreign reference is
 * refreshed on load, up to MAX_EAGER_LEVEL (5) nested levels. Custom images are loaded eagerly
 * through their document_id back-reference.
 */
package com.galroro.sdkdbmigration

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

@DatabaseTable(tableName = "document")
class DeprecatedDocumentDbo {

    @DatabaseField(generatedId = true, columnName = "id")
    var id: Long = 0
        private set

    @DatabaseField(
        columnName = "shared_document_id",
        foreign = true,
        foreignAutoRefresh = true,
        maxForeignAutoRefreshLevel = MAX_EAGER_LEVEL
    )
    private var sharedDocumentDeprecated: DeprecatedSharedDocumentBundleMetadataDbo? = null

    /**
     * The property is named verifiedDocument, but its column is ready_document_id, the same column
     * name that DeprecatedPendingDocumentDbo keeps as a plain string.
     */
    @DatabaseField(
        columnName = "ready_document_id",
        foreign = true,
        foreignAutoRefresh = true,
        maxForeignAutoRefreshLevel = MAX_EAGER_LEVEL
    )
    var verifiedDocument: DeprecatedDocumentBundleMetadataDbo? = null
        private set

    @DatabaseField(
        columnName = "pending_document_id",
        foreign = true,
        foreignAutoRefresh = true,
        maxForeignAutoRefreshLevel = MAX_EAGER_LEVEL
    )
    var pendingDocument: DeprecatedPendingDocumentDbo? = null
        private set

    @DatabaseField(
        columnName = "custom_document_id",
        foreign = true,
        foreignAutoRefresh = true,
        maxForeignAutoRefreshLevel = MAX_EAGER_LEVEL
    )
    var customDocument: DeprecatedCustomDocumentDbo? = null
        private set

    /**
     * DATE_LONG saves this value as epoch milliseconds.
     */
    @DatabaseField(columnName = "added_date", dataType = DataType.DATE_LONG)
    var addedDate: Date? = null
        private set

    /**
     * Holds the name of a DeprecatedLocalDocumentType constant: PENDING, VERIFIED or CUSTOM.
     */
    @DatabaseField(columnName = "local_document_type", dataType = DataType.ENUM_STRING)
    var localDocumentType: DeprecatedLocalDocumentType? = null
        private set

    @DatabaseField(columnName = "is_temporary")
    var isTemporary: Boolean = false
        private set

    @DatabaseField(columnName = "externally_issued")
    var isExternallyIssued = false
        private set

    @DatabaseField(columnName = "is_suspended")
    var isSuspended = false
        private set

    /**
     * Eager, so every image row pointing here is read whenever a document is loaded.
     */
    @ForeignCollectionField(eager = true)
    var images: Collection<DeprecatedCustomDocumentImageDbo>? = null
        private set

    companion object {
        private const val MAX_EAGER_LEVEL = 5
    }

}
