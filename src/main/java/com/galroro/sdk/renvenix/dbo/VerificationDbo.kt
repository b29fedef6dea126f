/*
 * Maps one verification value that belongs to a VerifiedDocumentDbo row, which collects these rows
 * in its verifications field.
 */
package com.galroro.sdk.renvenix.dbo

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@Keep
@DatabaseTable(tableName = VerificationDbo.TABLE_NAME)
class VerificationDbo {

    /**
     * Private with no accessor; ORMLite sets the generated key through reflection.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private var id: Long = 0

    @DatabaseField(columnName = COLUMN_VALUE)
    var value: String? = null

    /**
     * Not auto-refreshed, so after a read only the referenced bundleId is filled in.
     */
    @DatabaseField(columnName = COLUMN_DOCUMENT_BUNDLE_METADATA_ID, foreign = true)
    var documentBundleMetadata: VerifiedDocumentDbo? = null

    companion object {
        const val TABLE_NAME = "verification"

        private const val COLUMN_ID = "id"
        private const val COLUMN_VALUE = "value"
        const val COLUMN_DOCUMENT_BUNDLE_METADATA_ID = "document_bundle_metabean_id"
    }
}
