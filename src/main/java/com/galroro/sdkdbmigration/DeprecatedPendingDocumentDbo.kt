/*
 * Maps pending_document rows keyed by a caller-supplied string id. Loading a row refreshes its
 * capture metadata and country through foreign keys. Each row also keeps front and back capture
 * results as strings, upload counters and dates, a free-text status, and the last processing
 * error, action and user action stored by enum name.
 */
package com.galroro.sdkdbmigration

import com.galroro.sdk.mirelia.processing.PerformedUserAction
import com.galroro.sdk.mirelia.processing.ProcessingAction
import com.galroro.sdk.mirelia.processing.ProcessingError
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

@DatabaseTable(tableName = "pending_document")
class DeprecatedPendingDocumentDbo {

    @DatabaseField(columnName = "id", id = true)
    private var id: String? = null

    @DatabaseField(columnName = "tracking_id")
    var trackingId: String? = null
        private set

    @DatabaseField(columnName = "metadata_id", foreign = true, foreignAutoRefresh = true)
    var metadata: DeprecatedDocumentCaptureMetadataDbo? = null
        private set

    @DatabaseField(columnName = "country_id", foreign = true, foreignAutoRefresh = true)
    var country: DeprecatedCountryDbo? = null
        private set

    @DatabaseField(columnName = "front_upload_attempts")
    private var frontUploadAttempts: Int = 0

    @DatabaseField(columnName = "back_upload_attempts")
    private var backUploadAttempts: Int = 0

    /**
     * failedAttempts is the only counter readable outside the class.
     */
    @DatabaseField(columnName = "failed_attempts")
    var failedAttempts: Int = 0
        private set

    @DatabaseField(columnName = "document_location")
    var documentLocation: String? = null
        private set

    /**
     * rectifierData and rectifierDataBack are stored as opaque strings, and nothing here parses
     * them.
     */
    @DatabaseField(columnName = "rectifier_data")
    var rectifierData: String? = null
        private set

    @DatabaseField(columnName = "document_location_back")
    var documentLocationBack: String? = null
        private set

    @DatabaseField(columnName = "rectifier_data_back")
    var rectifierDataBack: String? = null
        private set

    @DatabaseField(columnName = "bundle_id")
    var bundleId: String? = null
        private set

    /**
     * Unlike the processing fields below, the status is a plain string, so any value loads without
     * enum matching.
     */
    @DatabaseField(columnName = "document_status")
    var documentStatus: String? = null
        private set

    /**
     * ENUM_STRING stores the constant name, so renaming a ProcessingError constant stops older
     * rows from matching.
     */
    @DatabaseField(columnName = "last_processing_error", dataType = DataType.ENUM_STRING)
    var lastProcessingError: ProcessingError? = null
        private set

    @DatabaseField(columnName = "last_processing_action", dataType = DataType.ENUM_STRING)
    var lastProcessingAction: ProcessingAction? = null
        private set

    @DatabaseField(columnName = "performed_action", dataType = DataType.ENUM_STRING)
    var performedAction: PerformedUserAction? = null
        private set

    /**
     * This is a plain string column, not a foreign key, so no ready-document row is loaded with
     * it.
     */
    @DatabaseField(columnName = "ready_document_id")
    var readyDocumentId: String? = null
        private set

    /**
     * DATE_LONG stores epoch milliseconds, as it does for back_upload_date below.
     */
    @DatabaseField(columnName = "front_upload_date", dataType = DataType.DATE_LONG)
    private var frontUploadDate: Date? = null

    @DatabaseField(columnName = "back_upload_date", dataType = DataType.DATE_LONG)
    private var backUploadDate: Date? = null

    companion object

}
