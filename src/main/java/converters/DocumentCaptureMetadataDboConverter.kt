/*
 * Converts document capture metadata between the stored record and the model, passing its barcode
 * list through the injected BarcodeDboConverter. The model carries only the parent country's code.
 * On write, that link is rebuilt by CountryDboConverter, not here.
 */
package converters

import app.data.mapper.AbstractDboConverter
import com.galroro.sdk.mirelia.db.dbo.DocumentCaptureMetadataDbo
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata

class DocumentCaptureMetadataDboConverter(val barcodeDboConverter: BarcodeDboConverter)
    : AbstractDboConverter<DocumentCaptureMetadata, DocumentCaptureMetadataDbo>() {

    override fun convertFromDbo(databaseObject: DocumentCaptureMetadataDbo) = DocumentCaptureMetadata().apply {
        id = databaseObject.id
        // type could be null in DocumentCaptureMetadata model
        databaseObject.type?.let { type = it }
        width = databaseObject.width
        height = databaseObject.height
        margin = databaseObject.margin
        radius = databaseObject.radius
        // Barcodes are converted as a list by the injected converter, in both directions.
        barcodes = barcodeDboConverter.convertFromDboList(databaseObject.barcodes)
        databaseObject.backsideRequirement?.let { backsideRequirement = it }
        // Only the parent country's code is kept in the model; without a stored country this is
        // null.
        country = databaseObject.country?.code
    }

    /**
     * country is not set here; when this runs inside CountryDboConverter.convertToDbo, that caller
     * assigns the parent record afterwards.
     */
    override fun convertToDbo(valueObject: DocumentCaptureMetadata) = DocumentCaptureMetadataDbo().apply {
        id = valueObject.id
        valueObject.type?.let { type = it }

        width = valueObject.width
        height = valueObject.height
        margin = valueObject.margin
        radius = valueObject.radius
        barcodes = barcodeDboConverter.convertToDboList(valueObject.barcodes)
        // Each barcode record gets a back link to this metadata record, mirroring how
        // CountryDboConverter links metadata to its country.
        barcodes?.forEach { it.metadata = this }
        valueObject.backsideRequirement?.let { backsideRequirement = it }
    }
}
