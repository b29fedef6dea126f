/*
 * Maps rows of the "verification" table through ORMLite annotations; outside code can read only
 * value.
 */
package com.galroro.sdkdbmigration

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "verification")
internal class DeprecatedVerificationDbo {
    @DatabaseField(columnName = "id", generatedId = true)
    private var id: Long = 0

    @DatabaseField(columnName = "value")
    var value: String? = null
        private set

    /**
     * With foreign set, this column stores only the referenced row's id.
     */
    @DatabaseField(columnName = "document_bundle_metabean_id", foreign = true)
    private var documentBundleMetadata: DeprecatedDocumentBundleMetadataDbo? = null

    companion object
}
