/*
 * Maps rows of the barcode table to ORMLite entities that outside code can read but only ORMLite
 * sets. Each row has a generated id, an enum type and location stored by name, four integer
 * bounds, and a foreign key to a capture-metadata row that ORMLite loads with it.
 */
package com.galroro.sdkdbmigration

import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.BarcodeLocation
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "barcode")
class DeprecatedBarcodeDbo {

    @DatabaseField(columnName = "id", generatedId = true)
    private var id: Long = 0

    @DatabaseField(columnName = "type", dataType = DataType.ENUM_STRING)
    var type: Barcode.Type? = null
        private set

    /**
     * This back-reference is what lets DeprecatedDocumentCaptureMetadataDbo.barcodes collect the
     * rows that point at it.
     */
    @DatabaseField(columnName = "metadata_id", foreign = true, foreignAutoRefresh = true)
    private var metadata: DeprecatedDocumentCaptureMetadataDbo? = null

    @DatabaseField(columnName = "location", dataType = DataType.ENUM_STRING)
    var location: BarcodeLocation? = null
        private set

    @DatabaseField(columnName = "top")
    var top: Int = 0
        private set

    @DatabaseField(columnName = "left")
    var left: Int = 0
        private set

    @DatabaseField(columnName = "height")
    var height: Int = 0
        private set

    @DatabaseField(columnName = "width")
    var width: Int = 0
        private set

    companion object

}
