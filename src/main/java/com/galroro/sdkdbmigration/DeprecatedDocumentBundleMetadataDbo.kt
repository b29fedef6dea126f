/*
 * Maps document_bundle_metadata rows, keyed by a caller-supplied string id. Loading a row also
 * refreshes its country through a foreign key and eagerly fills its verification rows. Dates are
 * kept two ways: a Joda Instant, and a java.util.Date stored as epoch milliseconds.
 */
package com.galroro.sdkdbmigration

import com.galroro.sdk.docentity.DocumentType
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import org.joda.time.Instant
import java.util.Date
import java.util.HashMap

@DatabaseTable(tableName = "document_bundle_metadata")
class DeprecatedDocumentBundleMetadataDbo {

    @DatabaseField(columnName = "id", id = true)
    var id: String? = null
        private set

    /**
     * With unique set, the database rejects a second row that carries the same documentId.
     */
    @DatabaseField(columnName = "document_id", index = true, unique = true)
    var documentId: String? = null
        private set

    @ForeignCollectionField(eager = true)
    internal var verifications: Collection<DeprecatedVerificationDbo>? = null
        private set

    @DatabaseField(columnName = "expired")
    var isExpired: Boolean = false
        private set

    @DatabaseField(columnName = "type", dataType = DataType.ENUM_STRING)
    var type: DocumentType? = null
        private set

    @DatabaseField(columnName = "country", foreign = true, foreignAutoRefresh = true)
    var country: DeprecatedCountryDbo? = null
        private set

    @DatabaseField(columnName = "region")
    var region: String? = null
        private set

    @DatabaseField(columnName = "taken_at")
    var takenAt: Instant? = null
        private set

    @DatabaseField(columnName = "expiration", dataType = DataType.DATE_LONG)
    var expiration: Date? = null
        private set

    /**
     * Stored as Java-serialized bytes; the SERIALIZABLE data type needs a concrete Serializable
     * field type such as HashMap.
     */
    @DatabaseField(columnName = "custom_meta", dataType = DataType.SERIALIZABLE)
    var customMeta: HashMap<String, String>? = null
        private set

    /**
     * Includes the country's own toString and the verifications collection, but omits customMeta.
     */
    override fun toString(): String {
        return "DocumentBundleMetadataDbo{id='$id', documentId='$documentId', verifications=$verifications, " +
            "expired=$isExpired, type=$type, country=$country, region='$region', takenAt=$takenAt, " +
            "expiration=$expiration}"
    }

    companion object
}
