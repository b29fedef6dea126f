/*
 * ORMLite mapping for the feeds table, keyed by a string feed_id. Besides its own columns
 * (creation time, read and accept flags, payment id, chosen email and phone, a JSON data string,
 * tracking ids and a face-match attempt counter), each feed eagerly loads its
 * SelectedDocumentRequirementDbo rows. Those rows point back to the feed through their feed_id
 * foreign column. BackupEntityDbo also refers to this class as a foreign field.
 */
package com.peldavo.app.data.db.dbo

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import com.peldavo.app.data.db.dao.FeedDao
import java.util.Date

@DatabaseTable(tableName = FeedDbo.TABLE_NAME, daoClass = FeedDao::class)
class FeedDbo {

    companion object {
        const val TABLE_NAME = "feeds"

        const val COLUMN_ID = "feed_id"
        const val COLUMN_CREATED = "created"
        const val COLUMN_WAS_READ = "was_read"
        const val COLUMN_PAYMENT_ID = "payment_id"
        const val COLUMN_TRIED_TO_ACCEPT = "tried_to_accept"
        const val COLUMN_SELECTED_EMAIL = "selected_email"
        const val COLUMN_SELECTED_PHONE = "selected_phone"
        const val COLUMN_DATA_JSON = "data_json"
        const val COLUMN_LIVENESS_TRACKING_ID = "liveness_tracking_id"
        const val COLUMN_FACE_MATCH_ATTEMPTS_COUNT = "face_match_attempts_count"
        const val COLUMN_FACE_TRACKING_ID = "face_tracking_id"
        const val COLUMN_VIDEO_VERIFICATION_TRACKING_ID = "video_verification_tracking_id"
    }


    constructor()

    constructor(id: String) {
        this.id = id
    }

    @DatabaseField(columnName = COLUMN_ID, id = true)
    var id: String? = null

    @DatabaseField(columnName = COLUMN_CREATED, dataType = DataType.DATE_LONG)
    var created: Date? = null

    /**
     * Eager, so ORMLite fills this with every matching requirement row whenever a feed is loaded,
     * including through auto-refreshed foreign references. It stays null on a FeedDbo built in
     * code until assigned.
     */
    @ForeignCollectionField(eager = true)
    var selectedDocuments: Collection<SelectedDocumentRequirementDbo>? = null

    @DatabaseField(columnName = COLUMN_WAS_READ)
    var wasRead: Boolean? = null

    @DatabaseField(columnName = COLUMN_PAYMENT_ID)
    var paymentId: String? = null

    /**
     * Non-null with default false, unlike wasRead, which stays null until set.
     */
    @DatabaseField(columnName = COLUMN_TRIED_TO_ACCEPT)
    var triedToAccept: Boolean = false

    @DatabaseField(columnName = COLUMN_SELECTED_EMAIL)
    var selectedEmail: String? = null

    @DatabaseField(columnName = COLUMN_SELECTED_PHONE)
    var selectedPhone: String? = null

    @DatabaseField(columnName = COLUMN_DATA_JSON)
    var dataJson: String? = null

    @DatabaseField(columnName = COLUMN_LIVENESS_TRACKING_ID)
    var livenessTrackingId: String? = null

    /**
     * Starts at 0 for a new feed and is persisted, so the count carries across reloads.
     */
    @DatabaseField(columnName = COLUMN_FACE_MATCH_ATTEMPTS_COUNT)
    var faceMatchAttemptsCount: Int = 0

    @DatabaseField(columnName = COLUMN_FACE_TRACKING_ID)
    var faceTrackingId: String? = null

    @DatabaseField(columnName = COLUMN_VIDEO_VERIFICATION_TRACKING_ID)
    var videoVerificationTrackingId: String? = null
}
