/*
 * Builds a VerifiedDocumentDbo from bundle metadata: it copies the metadata properties, derives
 * the expired flag from the current time and links the converted verifications back to the new
 * row. Reading a row back throws UnsupportedOperationException.
 */
package app.document.convert

import app.data.mapper.AbstractDboConverter
import com.galroro.sdk.renvenix.dbo.VerifiedDocumentDbo
import com.galroro.sdk.renvenix.model.DocumentBundleMetadata
import java.util.Date

class VerifiedDocumentDboConverter(
    val documentVerificationDboConverter: VerificationDboConverter
) : AbstractDboConverter<DocumentBundleMetadata, VerifiedDocumentDbo>() {

    override fun convertToDbo(valueObject: DocumentBundleMetadata): VerifiedDocumentDbo = VerifiedDocumentDbo().apply {
        bundleId = valueObject.bundleId

        // With no metadata, type, country, region, the dates and the expired flag keep the row's
        // defaults.
        valueObject.metadata?.let { properties ->
            type = properties.type
            country = properties.country
            region = properties.region
            takenAt = properties.timestamp
            val expirationDate = properties.expiration
            expiration = expirationDate

            // isExpired is set true only once the expiration is before now: an expiration of
            // yesterday sets it, one of tomorrow leaves the default.
            if (expirationDate != null && Date().after(expirationDate)) {
                isExpired = true
            }
        }

        // Inside onEach, this is the VerifiedDocumentDbo from apply, so each verification row gets
        // a reference back to its owner.
        verifications = documentVerificationDboConverter.convertToDboList(valueObject.verifications)?.onEach { entity ->
            entity.documentBundleMetadata = this
        }

        customMeta = valueObject.customMeta?.asMap()
    }

    override fun convertFromDbo(databaseObject: VerifiedDocumentDbo): DocumentBundleMetadata {
        throw UnsupportedOperationException()
    }
}
