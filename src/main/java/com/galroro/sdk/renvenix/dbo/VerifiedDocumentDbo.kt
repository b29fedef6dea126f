/*
 * Maps a verified document row keyed by a bundle id, holding its type, country, region, two dates,
 * an expiry flag and a string map of custom metadata. Reading a row also loads every
 * VerificationDbo that points at it. toString prints every field except the custom map.
 */
package com.galroro.sdk.renvenix.dbo

import androidx.annotation.Keep
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.renvenix.dao.VerifiedDocumentDao
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date
import java.util.HashMap

@Keep
@DatabaseTable(tableName = VerifiedDocumentDbo.TABLE_NAME, daoClass = VerifiedDocumentDao::class)
class VerifiedDocumentDbo {

    /**
     * The caller supplies this key rather than the database generating it, so it must be set
     * before the row is created.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    var bundleId: String? = null

    /**
     * Eager, so each read fills this with the VerificationDbo rows whose foreign column holds this
     * bundleId.
     */
    @ForeignCollectionField(eager = true)
    var verifications: Collection<VerificationDbo>? = null

    @DatabaseField(columnName = COLUMN_EXPIRED)
    var isExpired = false

    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_STRING)
    var type: DocumentType? = null

    @DatabaseField(columnName = COLUMN_COUNTRY)
    var country: String? = null

    @DatabaseField(columnName = COLUMN_REGION)
    var region: String? = null

    /**
     * No data type is given, so ORMLite's default Date persistence applies, unlike expiration,
     * which is stored as epoch milliseconds.
     */
    @DatabaseField(columnName = COLUMN_TAKEN_AT)
    var takenAt: Date? = null

    @DatabaseField(columnName = COLUMN_EXPIRATION, dataType = DataType.DATE_LONG)
    var expiration: Date? = null

    /**
     * Written as a Java-serialized blob, so the whole map is read and replaced as one value.
     */
    @DatabaseField(columnName = COLUMN_CUSTOM_META, dataType = DataType.SERIALIZABLE)
    var customMeta: HashMap<String, String>? = null

    override fun toString(): String {
        return "DocumentBundleMetadataDbo{" +
                "id='" + bundleId + '\'' +
                ", verifications=" + verifications +
                ", expired=" + isExpired +
                ", type=" + type +
                ", country=" + country +
                ", region='" + region + '\'' +
                ", takenAt=" + takenAt +
                ", expiration=" + expiration +
                '}'
    }

    companion object {
        const val TABLE_NAME = "verified_document"

        const val COLUMN_ID = "id"
        const val COLUMN_EXPIRED = "expired"
        const val COLUMN_TYPE = "type"
        const val COLUMN_COUNTRY = "country"
        const val COLUMN_REGION = "region"
        const val COLUMN_TAKEN_AT = "taken_at"
        const val COLUMN_EXPIRATION = "expiration"
        const val COLUMN_CUSTOM_META = "custom_meta"
    }
}
