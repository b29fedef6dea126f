/*
 * Maps SDK document types to the app's string and drawable resources, builds capture metadata for
 * card-like types and decides which documents are accepted. getDocumentNameRes and getDocumentKind
 * are plain lookups that fall back to a default for unlisted types. createMetadata also drives
 * canHaveBackside. isAcceptedDocument branches first on the document's class and then on its type,
 * and it throws for any other class.
 */
package app.documents2

import app.document2.Document
import app.document2.DocumentRecord
import app.document2.IdentityDocument
import com.calrilin.R.drawable as DocumentConstants
import com.calrilin.R.string as DocumentStrings
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.docentity.PendingDocument

object DocumentCaptureHelper {
    // The name callers reach the object by.
    val instance: DocumentCaptureHelper get() = this

    /** The known document types: the type list offers only these. */
    val supportedDocumentTypes: Set<DocumentType> =
        setOf(
            DocumentType.PASSPORT,
            DocumentType.DRIVER_LICENSE,
            DocumentType.IDENTIFICATION_CARD,
            DocumentType.RESIDENCE_PERMIT,
            DocumentType.HEALTH_CERTIFICATE,
            DocumentType.ELECTION_CARD,
            DocumentType.PROOF_OF_ADDRESS,
            DocumentType.BANK_STATEMENT,
            DocumentType.BIRTH_CERTIFICATE,
            DocumentType.PERSONAL_CERTIFICATE,
            DocumentType.EVENT_PASS,
            DocumentType.SOCIAL_SECURITY_CARD
        )

    /**
     * Returns a string resource id. The listed types cover every member of supportedDocumentTypes
     * plus the card types and OTHER; any other type gets defaultDocument.
     */
    fun getDocumentNameRes(documentType: DocumentType) = when (documentType) {
        DocumentType.PASSPORT -> DocumentStrings.passport
        DocumentType.DRIVER_LICENSE -> DocumentStrings.driverLicense
        DocumentType.IDENTIFICATION_CARD -> DocumentStrings.identificationCard
        DocumentType.RESIDENCE_PERMIT -> DocumentStrings.residencePermit
        DocumentType.HEALTH_CERTIFICATE -> DocumentStrings.healthCertificate
        DocumentType.ELECTION_CARD -> DocumentStrings.electionCard
        DocumentType.PROOF_OF_ADDRESS -> DocumentStrings.proofOfAddress
        DocumentType.BANK_STATEMENT -> DocumentStrings.bankStatement
        DocumentType.BIRTH_CERTIFICATE -> DocumentStrings.birthCertificate
        DocumentType.PERSONAL_CERTIFICATE -> DocumentStrings.personalCertificate
        DocumentType.EVENT_PASS -> DocumentStrings.eventPass
        DocumentType.LOYALTY_CARD -> DocumentStrings.loyaltyCard
        DocumentType.SOCIAL_SECURITY_CARD -> DocumentStrings.socialSecurityCard
        DocumentType.CREDIT_CARD -> DocumentStrings.creditCard
        DocumentType.MEMBERSHIP_CARD -> DocumentStrings.membershipCard
        DocumentType.GIFT_CARD -> DocumentStrings.giftCard
        DocumentType.MEDICAL_CARD -> DocumentStrings.medicalCard
        DocumentType.OTHER -> DocumentStrings.other
        else -> DocumentStrings.defaultDocument
    }

    /**
     * Returns a drawable resource id. Four types share the identityDocument drawable, for example
     * BANK_STATEMENT. DRIVER_LICENSE is not listed, so it gets defaultDocument.
     */
    fun getDocumentKind(documentType: DocumentType) = when (documentType) {
        DocumentType.PASSPORT -> DocumentConstants.passport
        DocumentType.IDENTIFICATION_CARD,
        DocumentType.RESIDENCE_PERMIT,
        DocumentType.PROOF_OF_ADDRESS,
        DocumentType.BANK_STATEMENT -> DocumentConstants.identityDocument
        DocumentType.ELECTION_CARD -> DocumentConstants.electionCard
        else -> DocumentConstants.defaultDocument
    }

    /**
     * The six card types share one fixed width, height, margin and radius. OTHER keeps the
     * default-constructed values. Every other type gives null; for example PASSPORT gives null, so
     * canHaveBackside is false for a passport.
     */
    fun createMetadata(documentType: DocumentType): DocumentCaptureMetadata? {
        val data = when (documentType) {
            DocumentType.LOYALTY_CARD,
            DocumentType.SOCIAL_SECURITY_CARD,
            DocumentType.CREDIT_CARD,
            DocumentType.MEMBERSHIP_CARD,
            DocumentType.GIFT_CARD,
            DocumentType.MEDICAL_CARD -> DocumentCaptureMetadata().apply {
                width = 2022
                height = 1275
                margin = 10
                radius = 73
            }
            DocumentType.OTHER -> DocumentCaptureMetadata()
            else -> null
        }

        // The requested type is written into whichever metadata was built; a null result stays
        // null.
        return data?.apply {
            type = documentType
        }
    }

    /** A document whose type has capture metadata (the card types and OTHER) can have a back side captured. */
    fun canHaveBackside(document: Document) = createMetadata(document.type) != null

    /**
     * Identity and pending documents are accepted by a fixed set of positions in DocumentType, so
     * reordering that enum changes the result. Document records are accepted only for three card
     * types.
     */
    fun isAcceptedDocument(document: Document) = when (document) {
        is IdentityDocument, is PendingDocument -> when (document.documentType.ordinal) {
            // supported types, matched by their position in DocumentType
            14, 2, 3, 4, 11, 5, 6, 7, 8, 9, 10, 16, 18, 13 -> true
            else -> false
        }
        is DocumentRecord -> when (document.documentType) {
            DocumentType.CREDIT_CARD,
            DocumentType.MEMBERSHIP_CARD,
            DocumentType.SOCIAL_SECURITY_CARD -> true
            else -> false
        }
        else -> {
            val type = document?.let { it.javaClass.simpleName }
            val message = "Unknown local document type: $type"
            throw IllegalStateException(message)
        }
    }
}
