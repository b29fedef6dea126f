/*
 * Maps one barcode region of a document capture layout to a row of the ORMLite "barcode" table. It
 * ties the barcode to its owning DocumentCaptureMetadataDbo through the metadata_id column and
 * stores its type, position, size and location.
 */
package com.galroro.sdk.mirelia.db.dbo

import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.BarcodeLocation
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Database object that represents [Barcode]
 */
@DatabaseTable(tableName = BarcodeDbo.TABLE_NAME)
class BarcodeDbo {

    companion object {
        @Suppress("unused")
        const val TABLE_NAME = "barcode"
        private const val COLUMN_ID = "id"
        const val COLUMN_METADATA_ID = "metadata_id"
        private const val COLUMN_TYPE = "type"
        private const val COLUMN_LEFT = "left"
        private const val COLUMN_TOP = "top"
        private const val COLUMN_HEIGHT = "height"
        private const val COLUMN_WIDTH = "width"
        private const val COLUMN_LOCATION = "location"
    }

    // Filled in by ORMLite
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private var id: Long = 0

    /**
     * Only the metadata row's id is stored in metadata_id; with foreignAutoRefresh, ORMLite loads
     * the full DocumentCaptureMetadataDbo when a barcode is read, and reading this property before
     * it is assigned or loaded throws UninitializedPropertyAccessException.
     */
    @DatabaseField(columnName = COLUMN_METADATA_ID, foreign = true, foreignAutoRefresh = true)
    lateinit var metadata: DocumentCaptureMetadataDbo

    /**
     * Stored as the enum constant's name, so renaming a Barcode.Type constant no longer matches
     * rows already saved; location below is stored the same way.
     */
    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_STRING)
    lateinit var type: Barcode.Type

    @DatabaseField(columnName = COLUMN_LEFT)
    var left: Int = 0

    @DatabaseField(columnName = COLUMN_TOP)
    var top: Int = 0

    @DatabaseField(columnName = COLUMN_HEIGHT)
    var height = 0

    @DatabaseField(columnName = COLUMN_WIDTH)
    var width = 0

    @DatabaseField(columnName = COLUMN_LOCATION, dataType = DataType.ENUM_STRING)
    lateinit var location: BarcodeLocation
}
