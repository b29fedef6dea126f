/*
 * Describes, per document type and country, the capture layout of a document: unscaled image size,
 * mask margin, corner radius, backside requirement and the barcodes on it. Rows live in the
 * "document_capture_metadata" table, and each row points to a CountryDbo. BarcodeDbo rows point
 * back through metadata_id, and ORMLite gathers them into the barcodes collection.
 */
package com.galroro.sdk.mirelia.db.dbo

import com.galroro.sdk.mirelia.db.dao.DocumentCaptureMetadataDao
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.docentity.DocumentType
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

/**
 * Database object that represents [DocumentCaptureMetadata] in the [DocumentCaptureMetadataDao]
 */
@DatabaseTable(daoClass = DocumentCaptureMetadataDao::class, tableName = DocumentCaptureMetadataDbo.TABLE_NAME)
class DocumentCaptureMetadataDbo {

    companion object {
        const val TABLE_NAME = "document_capture_metadata"
        const val COLUMN_ID = "id"
        const val COLUMN_TYPE = "type"
        private const val COLUMN_WIDTH = "width"
        private const val COLUMN_HEIGHT = "height"
        const val COLUMN_COUNTRY_ID = "country_id"
        private const val COLUMN_MARGIN = "margin"
        private const val COLUMN_BACKSIDE_REQUIREMENT = "backside_requirement"
        private const val COLUMN_RADIUS = "radius"
        private const val COLUMN_BARCODES = "barcodes"
    }

    /**
     * Generated by ORMLite on insert; it stays 0 on a new object until the row is created, and
     * BarcodeDbo rows refer to this value.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id: Long = 0

    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_STRING)
    var type: DocumentType? = null

    /**
     * Indexed because rows are collected by country_id, for example when a CountryDbo fills
     * documentsMetadata.
     */
    @DatabaseField(columnName = COLUMN_COUNTRY_ID, foreign = true, foreignAutoRefresh = true, index = true)
    var country: CountryDbo? = null

    /**
     * Width of the unscaled image
     */
    @DatabaseField(columnName = COLUMN_WIDTH)
    var width = 0

    /**
     * Height of the unscaled image
     */
    @DatabaseField(columnName = COLUMN_HEIGHT)
    var height = 0

    /**
     * Margin sizes in pixels for the masked area
     */
    @DatabaseField(columnName = COLUMN_MARGIN)
    var margin = 0

    /**
     * Radius size in pixels for the rounded corners
     */
    @DatabaseField(columnName = COLUMN_RADIUS)
    var radius = 0

    /**
     * Requirement for capturing the backside of the document
     */
    @DatabaseField(columnName = COLUMN_BACKSIDE_REQUIREMENT, dataType = DataType.ENUM_STRING)
    var backsideRequirement: DocumentCaptureMetadata.BacksideRequirement? = null

    /**
     * Eagerly filled on read with every BarcodeDbo whose metadata_id equals this row's id.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 3, columnName = COLUMN_BARCODES)
    var barcodes: Collection<BarcodeDbo>? = null
}
