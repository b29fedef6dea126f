/*
 * Persists the state of one document in processing as a row of the "processing_documents" table.
 * It links to the DocumentCaptureMetadataDbo and CountryDbo the document was captured with. For
 * front and back it keeps separate rectifier data, document location strings, upload counts and
 * upload times. It also records the last processing error and action, the action the user
 * performed, failed attempts, and flags for verification and external issue. create() gives an
 * object holding only the field defaults, ready to be filled and inserted.
 */
package com.galroro.sdk.mirelia.db.dbo

import com.galroro.sdk.mirelia.db.dao.DocumentInProgressDao
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.processing.PerformedUserAction
import com.galroro.sdk.mirelia.processing.ProcessingAction
import com.galroro.sdk.mirelia.processing.ProcessingError
import com.galroro.sdk.docentity.DocumentType
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(daoClass = DocumentInProgressDao::class, tableName = DocumentInProgressDbo.TABLE_NAME)
class DocumentInProgressDbo {

    companion object {
        /**
         * Returns a fresh instance whose docProgressId is 0, counters are 0, flags are false and
         * upload times are -1 until the caller sets them.
         */
        fun create(): DocumentInProgressDbo = DocumentInProgressDbo()

        const val TABLE_NAME = "processing_documents"
        const val COLUMN_DOC_PROGRESS_ID = "id"
        const val COLUMN_TRACKING_ID = "tracking_id"
        private const val COLUMN_CAPTURE_METADATA_ID = "capture_meta_id"
        const val COLUMN_DOCUMENT_STATUS = "document_status"
        private const val COLUMN_TYPE = "type"
        private const val COLUMN_COUNTRY_ID = "country_id"
        private const val COLUMN_BACKSIDE_REQUIREMENT = "backside_requirement"
        private const val COLUMN_RECTIFIER_DATA = "rectifier_data"
        private const val COLUMN_RECTIFIER_DATA_BACK = "rectifier_data_back"
        private const val COLUMN_UPLOADS_FRONT = "front_uploads"
        private const val COLUMN_UPLOADS_BACK = "back_uploads"
        const val COLUMN_LAST_PROCESSING_ERROR = "last_processing_error"
        private const val COLUMN_LAST_PROCESSING_ACTION = "last_processing_action"
        const val COLUMN_PERFORMED_ACTION = "performed_action"
        private const val COLUMN_DOCUMENT_LOCATION = "document_location"
        private const val COLUMN_DOCUMENT_LOCATION_BACK = "document_location_back"
        private const val COLUMN_READY_DOCUMENT_UID = "ready_document_id"
        private const val COLUMN_BUNDLE_ID = "bundle_id"
        private const val COLUMN_FAILED_ATTEMPTS = "failed_attempts"
        const val COLUMN_VERIFY = "verify"
        private const val COLUMN_EXTERNALLY_ISSUED = "externally_issued"
        private const val COLUMN_FRONT_UPLOAD_TIME = "front_upload_time"
        private const val COLUMN_BACK_UPLOAD_TIME = "back_upload_time"
    }

    /**
     * Generated by ORMLite on insert; it is 0 until the row is created.
     */
    @DatabaseField(columnName = COLUMN_DOC_PROGRESS_ID, generatedId = true)

    var docProgressId: Long = 0
    @DatabaseField(columnName = COLUMN_TRACKING_ID)

    var trackingId: String? = null
    /**
     * Only the metadata id goes into capture_meta_id; foreignAutoRefresh reloads the whole
     * DocumentCaptureMetadataDbo, with its eager barcodes, whenever this row is read.
     */
    @DatabaseField(columnName = COLUMN_CAPTURE_METADATA_ID, foreign = true, foreignAutoRefresh = true)

    var captureMetadata: DocumentCaptureMetadataDbo? = null
    /**
     * Held as free text rather than an enum, so no value check is made when it is written or read.
     */
    @DatabaseField(columnName = COLUMN_DOCUMENT_STATUS)

    var documentStatus: String? = null
    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_STRING)

    var type: DocumentType? = null
    /**
     * Unlike the country link in DocumentCaptureMetadataDbo, country_id here carries no index.
     */
    @DatabaseField(columnName = COLUMN_COUNTRY_ID, foreign = true, foreignAutoRefresh = true)

    var country: CountryDbo? = null

    @DatabaseField(columnName = COLUMN_BACKSIDE_REQUIREMENT, dataType = DataType.ENUM_STRING)

    var backsideRequirement: DocumentCaptureMetadata.BacksideRequirement? = null

    @DatabaseField(columnName = COLUMN_RECTIFIER_DATA)

    var rectifierData: String? = null

    @DatabaseField(columnName = COLUMN_RECTIFIER_DATA_BACK)

    var rectifierDataBack: String? = null

    @DatabaseField(columnName = COLUMN_UPLOADS_FRONT)

    var uploadsFrontCount: Int = 0

    @DatabaseField(columnName = COLUMN_UPLOADS_BACK)

    var uploadsBackCount: Int = 0
    /**
     * These three enum columns store constant names, so renaming a constant in ProcessingError,
     * ProcessingAction or PerformedUserAction no longer matches rows already saved; null is kept
     * as a null column.
     */
    @DatabaseField(columnName = COLUMN_LAST_PROCESSING_ERROR, dataType = DataType.ENUM_STRING)

    var lastProcessingError: ProcessingError? = null
    @DatabaseField(columnName = COLUMN_LAST_PROCESSING_ACTION, dataType = DataType.ENUM_STRING)

    var lastProcessingAction: ProcessingAction? = null
    @DatabaseField(columnName = COLUMN_PERFORMED_ACTION, dataType = DataType.ENUM_STRING)

    var performedAction: PerformedUserAction? = null
    @DatabaseField(columnName = COLUMN_DOCUMENT_LOCATION)

    var documentLocation: String? = null
    @DatabaseField(columnName = COLUMN_DOCUMENT_LOCATION_BACK)

    var documentLocationBack: String? = null

    @DatabaseField(columnName = COLUMN_READY_DOCUMENT_UID)

    var readyDocumentUid: String? = null

    @DatabaseField(columnName = COLUMN_BUNDLE_ID)

    var bundleId: String? = null

    @DatabaseField(columnName = COLUMN_FAILED_ATTEMPTS)

    var failedAttempts: Int = 0

    @DatabaseField(columnName = COLUMN_VERIFY)

    var verify: Boolean = false
    @DatabaseField(columnName = COLUMN_EXTERNALLY_ISSUED)

    var isExternallyIssued: Boolean = false
    /**
     * Starts at -1 instead of 0, so a row whose time was never set reads back -1 rather than a
     * time of 0; the same holds for backUploadedTime.
     */
    @DatabaseField(columnName = COLUMN_FRONT_UPLOAD_TIME)

    var frontUploadedTime: Long = -1L
    @DatabaseField(columnName = COLUMN_BACK_UPLOAD_TIME)

    var backUploadedTime: Long = -1L
}
