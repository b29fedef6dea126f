/*
 * Converts documents between three domain shapes and a single DocumentDbo row, keyed by the row's
 * localDocumentType. Reading picks a branch by that tag and builds the matching value. Image lists
 * go to the image converter and verification lists to the verification converter. Writing works
 * the other way: it sets the shared columns first, then the tag plus one child object. When
 * reading, the child must match the tag: a VERIFIED row needs verifiedDocument, a PENDING row
 * needs pendingDocument and a CUSTOM row needs customDocument.
 */
package app.document.convert

import app.data.mapper.AbstractDboConverter
import app.document2.Document
import app.document2.DocumentRecord
import app.document2.IdentityDocument
import com.galroro.sdk.docentity.PendingDocument
import com.galroro.sdk.renvenix.dbo.CustomDocumentDbo
import com.galroro.sdk.renvenix.dbo.DocumentDbo
import com.galroro.sdk.renvenix.dbo.PendingDocumentDbo
import com.galroro.sdk.renvenix.dbo.VerifiedDocumentDbo
import com.galroro.sdk.renvenix.model.LocalDocumentType

class DocumentDboConverter(
    val customDocumentImageDboConverter: CustomDocumentImageDboConverter,
    val verificationDboConverter: VerificationDboConverter
) : AbstractDboConverter<Document, DocumentDbo>() {

    /**
     * Any tag other than the three handled ones, null included, falls to the else branch and
     * throws IllegalArgumentException, so an added LocalDocumentType needs a branch here as well
     * as in convertToDbo.
     */
    override fun convertFromDbo(databaseObject: DocumentDbo): Document? {
        return when (databaseObject.localDocumentType) {
            LocalDocumentType.VERIFIED ->
                toVerifiedDocument(databaseObject)

            LocalDocumentType.PENDING ->
                toPendingDocument(databaseObject)

            // A custom row may have a null documentUid, but addedDate and the custom child's type
            // must be set, or the !! throws.
            LocalDocumentType.CUSTOM ->
                DocumentRecord(
                    id = databaseObject.id,
                    addedDate = databaseObject.addedDate!!,
                    images = customDocumentImageDboConverter.convertFromDboList(databaseObject.images),
                    flagged = databaseObject.isExternallyIssued,
                    uploaded = databaseObject.isSuspended,
                    documentUid = databaseObject.documentUid,
                    documentType = databaseObject.customDocument!!.type!!
                )

            else ->
                throw IllegalArgumentException("Unknown local document type ${databaseObject.localDocumentType}")
        }
    }

    override fun convertToDbo(valueObject: Document): DocumentDbo {
        return DocumentDbo().apply {
            id = valueObject.id
            addedDate = valueObject.addedDate
            isExternallyIssued = valueObject.isFlagged
            isSuspended = valueObject.isUploaded
            documentUid = valueObject.uid

            // Every document gets the common columns above; this branch adds the tag and one child
            // object, which is what convertFromDbo expects for that tag.
            when (valueObject) {
                is IdentityDocument -> {
                    localDocumentType = LocalDocumentType.VERIFIED

                    verifiedDocument = VerifiedDocumentDbo().apply {
                        bundleId = valueObject.bundleId
                        type = valueObject.documentType
                        country = valueObject.country
                        // toVerifiedDocument reads verified back from isExpired, so these two
                        // fields stay paired across a round trip.
                        isExpired = valueObject.isVerified
                        customMeta = valueObject.metadata
                        expiration = valueObject.expiryDate
                        region = valueObject.documentNumber
                        takenAt = valueObject.issueDate
                        verifications = verificationDboConverter.convertToDboList(valueObject.verifications)
                    }
                }

                is PendingDocument -> {
                    localDocumentType = LocalDocumentType.PENDING

                    pendingDocument = PendingDocumentDbo().apply {
                        // expiryTime may be null: the column then keeps its default.
                        valueObject.expiryTime?.let { docProgressId = it }
                        country = valueObject.countryCode
                        type = valueObject.documentType
                        trackingId = valueObject.displayName
                    }
                }

                is DocumentRecord -> {
                    localDocumentType = LocalDocumentType.CUSTOM

                    customDocument = CustomDocumentDbo.create(valueObject.documentType)
                }
            }
        }
    }

    /**
     * Reads a PENDING row. The child's type and country are required, while displayName (from
     * trackingId) and expiryTime (from docProgressId) may be null, mirroring the pending branch of
     * convertToDbo.
     */
    fun toPendingDocument(documentDbo: DocumentDbo): PendingDocument = PendingDocument(
        id = documentDbo.id,
        addedDate = documentDbo.addedDate!!,
        images = customDocumentImageDboConverter.convertFromDboList(documentDbo.images),
        flagged = documentDbo.isExternallyIssued,
        uploaded = documentDbo.isSuspended,
        documentUid = documentDbo.documentUid,
        documentType = documentDbo.pendingDocument!!.type!!,
        displayName = documentDbo.pendingDocument!!.trackingId,
        countryCode = documentDbo.pendingDocument!!.country!!,
        expiryTime = documentDbo.pendingDocument!!.docProgressId
    )

    /**
     * Reads a VERIFIED row. documentUid, verifiedDocument and its type, bundleId and country must
     * be non-null, while documentNumber, the dates and metadata pass through as nullable values.
     */
    fun toVerifiedDocument(documentDbo: DocumentDbo): IdentityDocument = IdentityDocument(
        id = documentDbo.id,
        addedDate = documentDbo.addedDate!!,
        images = customDocumentImageDboConverter.convertFromDboList(documentDbo.images),
        flagged = documentDbo.isExternallyIssued,
        uploaded = documentDbo.isSuspended,
        documentUid = documentDbo.documentUid!!,
        type = documentDbo.verifiedDocument!!.type!!,
        bundleId = documentDbo.verifiedDocument!!.bundleId!!,
        country = documentDbo.verifiedDocument!!.country!!,
        documentNumber = documentDbo.verifiedDocument!!.region,
        issueDate = documentDbo.verifiedDocument!!.takenAt,
        expiryDate = documentDbo.verifiedDocument!!.expiration,
        verified = documentDbo.verifiedDocument!!.isExpired,
        verifications = verificationDboConverter.convertFromDboList(documentDbo.verifiedDocument!!.verifications),
        metadata = documentDbo.verifiedDocument!!.customMeta
    )
}
