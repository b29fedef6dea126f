/*
 * Maps a document capture template to its table. Each row gives the document type, size, corner
 * radius, margin and backside requirement, and may link to a country. Barcode rows point back to
 * it and are loaded as a collection. The column constants that DocumentCaptureMetadataDao uses in
 * its queries are public, and the rest are private.
 */
package com.calrilin.mirelia.db.dbo

import com.calrilin.mirelia.db.dao.DocumentCaptureMetadataDao
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.docentity.DocumentType
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(
    tableName = DocumentCaptureMetadataDbo.TABLE_NAME,
    daoClass = DocumentCaptureMetadataDao::class
)
class DocumentCaptureMetadataDbo {

    /**
     * The id is generated on create and written back to the object. insert then uses it to link
     * the barcodes.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id: Long = 0

    /**
     * Stored as the enum name. getDocumentTypes reads this column with DISTINCT.
     */
    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_STRING)
    var type: DocumentType? = null

    @DatabaseField(columnName = COLUMN_WIDTH)
    var width: Int = 0

    @DatabaseField(columnName = COLUMN_HEIGHT)
    var height: Int = 0

    @DatabaseField(columnName = COLUMN_RADIUS)
    var radius: Int = 0

    /**
     * A null country marks metadata that is not part of the country configuration, and
     * deleteCountriesMetadata keeps such rows. The index helps its IS NOT NULL filters.
     */
    @DatabaseField(
        columnName = COLUMN_COUNTRY_ID,
        foreign = true,
        foreignAutoRefresh = true,
        index = true
    )
    var country: CountryDbo? = null

    @DatabaseField(columnName = COLUMN_MARGIN)
    var margin: Int = 0

    @DatabaseField(columnName = COLUMN_BACKSIDE_REQUIREMENT, dataType = DataType.ENUM_STRING)
    var backsideRequirement: DocumentCaptureMetadata.BacksideRequirement? = null

    /**
     * The collection is filled eagerly from barcode rows whose metadata_id matches this id.
     * Deletes in the DAO remove those rows before this one.
     */
    @ForeignCollectionField(
        columnName = COLUMN_BARCODES,
        eager = true,
        maxEagerLevel = 3
    )
    var barcodes: Collection<BarcodeDbo>? = null

    companion object {
        const val TABLE_NAME = "document_capture_metadata"

        private const val COLUMN_BARCODES = "barcodes"

        const val COLUMN_ID = "id"
        private const val COLUMN_HEIGHT = "height"
        const val COLUMN_COUNTRY_ID = "country_id"
        const val COLUMN_TYPE = "type"
        private const val COLUMN_WIDTH = "width"
        private const val COLUMN_RADIUS = "radius"
        private const val COLUMN_MARGIN = "margin"
        private const val COLUMN_BACKSIDE_REQUIREMENT = "backside_requirement"
    }
}
