/*
 * Maps the country table, keyed by its code string, and eagerly loads every capture-metadata row
 * whose country_id points at it.
 */
package com.galroro.sdkdbmigration

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "country")
class DeprecatedCountryDbo {

    @DatabaseField(id = true, columnName = "code")
    var code: String? = null
        private set

    @DatabaseField(columnName = "name")
    var name: String? = null
        private set

    @DatabaseField(columnName = "dial_code")
    var dialCode: String? = null
        private set

    /**
     * Nested eager collections under this one expand at most MAX_EAGER_LEVEL (3) levels deep.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = MAX_EAGER_LEVEL)
    var documentsMetadata: Collection<DeprecatedDocumentCaptureMetadataDbo>? = null
        private set

    /**
     * Leaves out documentsMetadata, so printing never walks the eager collection.
     */
    override fun toString(): String {
        return "CountryDbo{code='$code', name='$name', dialCode='$dialCode'}"
    }

    companion object {
        private const val MAX_EAGER_LEVEL = 3
    }
}
