package com.calrilin.mirelia.db.converter

import app.data.mapper.AbstractDboConverter
import com.calrilin.mirelia.db.dbo.DocumentCaptureMetadataDbo
import com.calrilin.mirelia.model.DocumentCaptureMetadata

class CaptureMetadataDboConverter(val barcodeDboConverter: BarcodeDboConverter)
    : AbstractDboConverter<DocumentCaptureMetadata, DocumentCaptureMetadataDbo>() {

    override fun convertFromDbo(databaseObject: DocumentCaptureMetadataDbo) = DocumentCaptureMetadata().apply {
        id = databaseObject.id
        databaseObject.type?.let { type = it }
        width = databaseObject.width
        height = databaseObject.height
        margin = databaseObject.margin
        radius = databaseObject.radius
        barcodes = barcodeDboConverter.convertFromDboList(databaseObject.barcodes)
        databaseObject.backsideRequirement?.let { backsideRequirement = it }
        // The model keeps only the country code.
        country = databaseObject.country?.code
    }

    /** The country is set by CountryDboConverter on each metadata entry it converts. */
    override fun convertToDbo(valueObject: DocumentCaptureMetadata) = DocumentCaptureMetadataDbo().apply {
        id = valueObject.id
        valueObject.type?.let { type = it }
        width = valueObject.width
        height = valueObject.height
        margin = valueObject.margin
        radius = valueObject.radius
        barcodes = barcodeDboConverter.convertToDboList(valueObject.barcodes)
        barcodes?.forEach { it.metadata = this }
        valueObject.backsideRequirement?.let { backsideRequirement = it }
    }
}
