/*
 * Maps one row of the processing_documents table to an object through ORMLite. It names
 * DocumentInProgressDao as the DAO that reads and writes these rows. Each annotated property
 * becomes a column whose name comes from a companion constant. Enum properties are stored by
 * constant name. The two foreign references keep only the related row's id in this table but are
 * loaded back in full on query.
 */
package com.calrilin.mirelia.db.dbo

import com.calrilin.mirelia.db.dao.DocumentInProgressDao
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.processing.PerformedUserAction
import com.calrilin.mirelia.processing.ProcessingAction
import com.calrilin.mirelia.processing.ProcessingError
import com.calrilin.docentity.DocumentType
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * ORMLite builds the DAO for this table as DocumentInProgressDao and uses TABLE_NAME instead of
 * deriving the table name from the class.
 */
@DatabaseTable(daoClass = DocumentInProgressDao::class, tableName = DocumentInProgressDbo.TABLE_NAME)
class DocumentInProgressDbo {

    /**
     * Column names are kept here so the annotations and any queries share one string. Changing a
     * value changes the column the mapping expects, so existing databases would no longer match
     * it.
     */
    companion object {

        const val TABLE_NAME = "processing_documents"
        const val COLUMN_DOC_PROGRESS_ID = "id"
        const val COLUMN_TRACKING_ID = "tracking_id"
        private const val COLUMN_CAPTURE_METADATA_ID = "capture_meta_id"
        private const val COLUMN_COUNTRY_ID = "country_id"
        const val COLUMN_VERIFY = "verify"
        const val COLUMN_DOCUMENT_STATUS = "document_status"
        private const val COLUMN_LAST_PROCESSING_ACTION = "last_processing_action"
        const val COLUMN_LAST_PROCESSING_ERROR = "last_processing_error"
        private const val COLUMN_UPLOADS_FRONT = "front_uploads"
        const val COLUMN_PERFORMED_ACTION = "performed_action"
        private const val COLUMN_UPLOADS_BACK = "back_uploads"
        private const val COLUMN_FAILED_ATTEMPTS = "failed_attempts"
        private const val COLUMN_READY_DOCUMENT_UID = "ready_document_id"
        private const val COLUMN_EXTERNALLY_ISSUED = "externally_issued"
        private const val COLUMN_BACKSIDE_REQUIREMENT = "backside_requirement"
        private const val COLUMN_TYPE = "type"
        private const val COLUMN_DOCUMENT_LOCATION = "document_location"
        private const val COLUMN_DOCUMENT_LOCATION_BACK = "document_location_back"
        private const val COLUMN_RECTIFIER_DATA = "rectifier_data"
        private const val COLUMN_RECTIFIER_DATA_BACK = "rectifier_data_back"
        private const val COLUMN_BUNDLE_ID = "bundle_id"
        private const val COLUMN_FRONT_UPLOAD_TIME = "front_upload_time"
        private const val COLUMN_BACK_UPLOAD_TIME = "back_upload_time"

        /**
         * Returns a new instance with every property at its declared default, the same as calling
         * the no-argument constructor that ORMLite also relies on.
         */
        fun create() = DocumentInProgressDbo()
    }

    /**
     * Stays 0 until ORMLite inserts the row. The database then assigns the id, and ORMLite writes
     * it back into this property.
     */
    @DatabaseField(columnName = COLUMN_DOC_PROGRESS_ID, generatedId = true)
    var docProgressId: Long = 0

    @DatabaseField(columnName = COLUMN_TRACKING_ID)
    var trackingId: String? = null

    /**
     * Only the referenced row's id is stored in capture_meta_id. foreignAutoRefresh makes ORMLite
     * query that row whenever this one is loaded, so each load costs an extra lookup.
     */
    @DatabaseField(columnName = COLUMN_CAPTURE_METADATA_ID, foreign = true, foreignAutoRefresh = true)
    var captureMetadata: DocumentCaptureMetadataDbo? = null

    /**
     * Stored and loaded the same way as captureMetadata, with only the id held in country_id.
     */
    @DatabaseField(columnName = COLUMN_COUNTRY_ID, foreign = true, foreignAutoRefresh = true)
    var country: CountryDbo? = null

    @DatabaseField(columnName = COLUMN_DOCUMENT_LOCATION)
    var documentLocation: String? = null

    @DatabaseField(columnName = COLUMN_DOCUMENT_LOCATION_BACK)
    var documentLocationBack: String? = null

    @DatabaseField(columnName = COLUMN_VERIFY)
    var verify: Boolean = false

    @DatabaseField(columnName = COLUMN_DOCUMENT_STATUS)
    var documentStatus: String? = null

    /**
     * ENUM_STRING stores the constant's name. Renaming a ProcessingAction constant therefore
     * leaves older rows holding a name that no longer matches any constant, and the same holds for
     * the other enum columns.
     */
    @DatabaseField(columnName = COLUMN_LAST_PROCESSING_ACTION, dataType = DataType.ENUM_STRING)
    var lastProcessingAction: ProcessingAction? = null

    @DatabaseField(columnName = COLUMN_LAST_PROCESSING_ERROR, dataType = DataType.ENUM_STRING)
    var lastProcessingError: ProcessingError? = null

    @DatabaseField(columnName = COLUMN_UPLOADS_FRONT)
    var uploadsFrontCount: Int = 0

    /**
     * Defaults to -1 rather than 0, so a row whose time was never set can be told apart from one
     * holding 0.
     */
    @DatabaseField(columnName = COLUMN_FRONT_UPLOAD_TIME)
    var frontUploadedTime: Long = -1

    @DatabaseField(columnName = COLUMN_PERFORMED_ACTION, dataType = DataType.ENUM_STRING)
    var performedAction: PerformedUserAction? = null

    @DatabaseField(columnName = COLUMN_UPLOADS_BACK)
    var uploadsBackCount: Int = 0

    @DatabaseField(columnName = COLUMN_BACK_UPLOAD_TIME)
    var backUploadedTime: Long = -1

    @DatabaseField(columnName = COLUMN_FAILED_ATTEMPTS)
    var failedAttempts: Int = 0

    @DatabaseField(columnName = COLUMN_READY_DOCUMENT_UID)
    var readyDocumentUid: String? = null

    @DatabaseField(columnName = COLUMN_EXTERNALLY_ISSUED)
    var isExternallyIssued: Boolean = false

    @DatabaseField(columnName = COLUMN_BACKSIDE_REQUIREMENT, dataType = DataType.ENUM_STRING)
    var backsideRequirement: DocumentCaptureMetadata.BacksideRequirement? = null

    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_STRING)
    var type: DocumentType? = null

    @DatabaseField(columnName = COLUMN_RECTIFIER_DATA)
    var rectifierData: String? = null

    @DatabaseField(columnName = COLUMN_RECTIFIER_DATA_BACK)
    var rectifierDataBack: String? = null

    @DatabaseField(columnName = COLUMN_BUNDLE_ID)
    var bundleId: String? = null
}
