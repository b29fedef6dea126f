/*
 * Maps a barcode region of a capture template to the barcode table. Each row stores a barcode
 * type, a size, a top-left offset and a location, and points to its metadata row through
 * metadata_id. DocumentCaptureMetadataDao fills that link when it inserts the parent.
 */
package com.calrilin.mirelia.db.dbo

import com.calrilin.mirelia.model.Barcode
import com.calrilin.mirelia.model.BarcodeLocation
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = BarcodeDbo.TABLE_NAME)
class BarcodeDbo {

    /**
     * The database generates the id on create. It is private, so only the ORM reads or sets it.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private var id: Long = 0

    /**
     * ENUM_STRING stores the enum constant's name, so renaming a constant stops old rows from
     * matching, while reordering the constants does not.
     */
    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_STRING)
    var type: Barcode.Type? = null

    @DatabaseField(columnName = COLUMN_WIDTH)
    var width: Int = 0

    @DatabaseField(columnName = COLUMN_HEIGHT)
    var height: Int = 0

    @DatabaseField(columnName = COLUMN_TOP)
    var top: Int = 0

    @DatabaseField(columnName = COLUMN_LEFT)
    var left: Int = 0

    @DatabaseField(columnName = COLUMN_LOCATION, dataType = DataType.ENUM_STRING)
    var location: BarcodeLocation? = null

    /**
     * Only the metadata id is stored in metadata_id. foreignAutoRefresh loads the rest of that
     * metadata row when the barcode is read.
     */
    @DatabaseField(
        columnName = COLUMN_METADATA_ID,
        foreign = true,
        foreignAutoRefresh = true
    )
    var metadata: DocumentCaptureMetadataDbo? = null

    companion object {
        const val TABLE_NAME = "barcode"

        /**
         * This is public because DocumentCaptureMetadataDao filters barcode deletes on this
         * column.
         */
        const val COLUMN_METADATA_ID = "metadata_id"

        private const val COLUMN_ID = "id"
        private const val COLUMN_TYPE = "type"
        private const val COLUMN_WIDTH = "width"
        private const val COLUMN_HEIGHT = "height"
        private const val COLUMN_TOP = "top"
        private const val COLUMN_LEFT = "left"
        private const val COLUMN_LOCATION = "location"
    }
}
