/*
 * Maps document_capture_metadata rows. Each row has a generated id, a document type and backside
 * requirement stored by enum name, four integer layout values, and an indexed country foreign key.
 * Loading a row refreshes its country and eagerly fills barcodes with every barcode row whose
 * metadata_id points back here.
 */
package com.galroro.sdkdbmigration

import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.docentity.DocumentType
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "document_capture_metadata")
class DeprecatedDocumentCaptureMetadataDbo {

    @DatabaseField(columnName = "id", generatedId = true)
    var id: Long = 0
        private set

    @DatabaseField(columnName = "type", dataType = DataType.ENUM_STRING)
    var type: DocumentType? = null
        private set

    @DatabaseField(columnName = "country_id", foreign = true, foreignAutoRefresh = true, index = true)
    var country: DeprecatedCountryDbo? = null
        private set

    /**
     * The value is stored by constant name, so renaming a BacksideRequirement constant stops older
     * rows from matching.
     */
    @DatabaseField(columnName = "backside_requirement", dataType = DataType.ENUM_STRING)
    var backsideRequirement: DocumentCaptureMetadata.BacksideRequirement? = null
        private set

    @DatabaseField(columnName = "margin")
    var margin: Int = 0
        private set

    @DatabaseField(columnName = "radius")
    var radius: Int = 0
        private set

    @DatabaseField(columnName = "height")
    var height: Int = 0
        private set

    @DatabaseField(columnName = "width")
    var width: Int = 0
        private set

    /**
     * Country and barcodes both refer back to this class, so nested eager expansion is capped at
     * MAX_EAGER_LEVEL (3).
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = MAX_EAGER_LEVEL)
    var barcodes: Collection<DeprecatedBarcodeDbo>? = null
        private set

    companion object {
        private const val MAX_EAGER_LEVEL = 3
    }

}
