/*
 * Converts countries between the stored record and the model. The nested list of document capture
 * metadata goes through the injected DocumentCaptureMetadataDboConverter in both directions.
 */
package converters

import app.data.mapper.AbstractDboConverter
import com.galroro.sdk.mirelia.db.dbo.CountryDbo
import com.galroro.sdk.mirelia.model.Country

class CountryDboConverter(val mDocumentCaptureMetadataDboConverter: DocumentCaptureMetadataDboConverter) : AbstractDboConverter<Country, CountryDbo>() {

    /**
     * Reading requires stored code, name and dialCode; a null in any of them throws
     * NullPointerException through the !! operator.
     */
    override fun convertFromDbo(databaseObject: CountryDbo) = Country(
            databaseObject.code!!,
            databaseObject.name!!,
            databaseObject.dialCode!!,
            mDocumentCaptureMetadataDboConverter.convertFromDboList(databaseObject.documentsMetadata)
    )

    override fun convertToDbo(valueObject: Country) = CountryDbo().apply {
        code = valueObject.code
        dialCode = valueObject.dialCode
        name = valueObject.name
        documentsMetadata = mDocumentCaptureMetadataDboConverter.convertToDboList(valueObject.documentsMetadata)
        // Each converted metadata record is pointed back at this country record, so the
        // child-to-parent link exists on write; the safe call skips this when the list is null.
        documentsMetadata?.forEach { it.country = this }
    }
}
