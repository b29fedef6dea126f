/*
 * Maps shared_document_bundle_metadata rows, which carry only a caller-supplied string primary
 * key.
 */
package com.galroro.sdkdbmigration

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "shared_document_bundle_metadata")
class DeprecatedSharedDocumentBundleMetadataDbo {

    @DatabaseField(columnName = "id", id = true)
    private var id: String? = null

    companion object
}
