/*
 * Stores verified documents keyed by a caller-supplied bundle id string. Each row carries a unique
 * document uid, an expired flag, type, country, region, dates and a serialized map of extra
 * metadata. VerificationDbo rows point back here and are loaded eagerly into verifications.
 * DocumentDbo references this table through ready_document_id and auto-refreshes it.
 */
package com.calrilin.renvenix.dbo

import com.calrilin.docentity.DocumentType
import com.calrilin.renvenix.dao.VerifiedDocumentDao
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import java.util.Collection
import java.util.Date
import java.util.HashMap

@DatabaseTable(tableName = VerifiedDocumentDbo.TABLE_NAME, daoClass = VerifiedDocumentDao::class)
class VerifiedDocumentDbo {

    companion object {
        const val TABLE_NAME = "verified_document"
        
        /**
         * Column id holds bundleId as a string primary key with id = true, not a generated one. It
         * must be set before create, and no two rows may share it.
         */
        private const val COLUMN_ID = "id"
        /**
         * Column document_id holds documentUid under a unique index, so each uid can belong to
         * only one verified document.
         */
        const val COLUMN_DOCUMENT_UID = "document_id"
        const val COLUMN_EXPIRED = "expired"
        private const val COLUMN_TYPE = "type"
        private const val COLUMN_COUNTRY = "country"
        private const val COLUMN_REGION = "region"
        private const val COLUMN_TAKEN_AT = "taken_at"
        private const val COLUMN_EXPIRATION = "expiration"
        private const val COLUMN_CUSTOM_META = "custom_meta"
    }

    // NOTE: This is the bundle_id
    @DatabaseField(columnName = COLUMN_ID, id = true)
    var bundleId: String? = null

    // NOTE: This is the document_id
    @DatabaseField(columnName = COLUMN_DOCUMENT_UID, index = true, unique = true)
    var documentUid: String? = null

    @DatabaseField(columnName = COLUMN_EXPIRED)
    var isExpired: Boolean = false

    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_STRING)
    var type: DocumentType? = null

    @DatabaseField(columnName = COLUMN_COUNTRY)
    var country: String? = null

    @DatabaseField(columnName = COLUMN_REGION)
    var region: String? = null

    /**
     * Uses ORMLite's default Date type, while expiration below is stored as epoch milliseconds, so
     * the two date columns differ in format.
     */
    @DatabaseField(columnName = COLUMN_TAKEN_AT)
    var takenAt: Date? = null

    @DatabaseField(columnName = COLUMN_EXPIRATION, dataType = DataType.DATE_LONG)
    var expiration: Date? = null

    /**
     * SERIALIZABLE writes the map as Java-serialized bytes, which is why the field is the
     * Serializable HashMap type.
     */
    @DatabaseField(columnName = COLUMN_CUSTOM_META, dataType = DataType.SERIALIZABLE)
    var customMeta: HashMap<String, String>? = null

    @ForeignCollectionField(eager = true)
    var verifications: Collection<VerificationDbo>? = null

    /**
     * The output is labelled DocumentBundleMetadataDbo and prints bundleId as id and documentUid
     * as documentId. Concatenating verifications calls the collection's own toString on the
     * eagerly loaded rows.
     */
    override fun toString(): String {
        return ("DocumentBundleMetadataDbo{" +
                "id='" + bundleId + '\''.toString() +
                ", documentId='" + documentUid + '\''.toString() +
                ", verifications=" + verifications +
                ", expired=" + isExpired +
                ", type=" + type +
                ", country=" + country +
                ", region='" + region + '\''.toString() +
                ", takenAt=" + takenAt +
                ", expiration=" + expiration +
                '}'.toString())
    }
}
