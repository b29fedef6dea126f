/*
 * Stores one verification value per row, linked to its VerifiedDocumentDbo through the
 * document_bundle_metabean_id column. The verified document's eager verifications collection is
 * filled through this field.
 */
package com.calrilin.renvenix.dbo

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = VerificationDbo.TABLE_NAME)
class VerificationDbo {

    companion object {
        const val TABLE_NAME = "verification"

        private const val COLUMN_ID = "id"
        private const val COLUMN_VALUE = "value"
        const val COLUMN_DOCUMENT_BUNDLE_METADATA_ID = "document_bundle_metabean_id"
    }

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private var id: Long = 0

    @DatabaseField(columnName = COLUMN_VALUE)
    var value: String? = null

    /**
     * Without foreignAutoRefresh, a read fills in only the parent's bundleId key, not its other
     * fields.
     */
    @DatabaseField(columnName = COLUMN_DOCUMENT_BUNDLE_METADATA_ID, foreign = true)
    var documentBundleMetadata: VerifiedDocumentDbo? = null
}
