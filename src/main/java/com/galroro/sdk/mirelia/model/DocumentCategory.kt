/*
 * Groups document types into broader categories, and fromDocumentType returns a category for every
 * DocumentType it is given.
 */
package com.galroro.sdk.mirelia.model

import androidx.annotation.Keep

import com.galroro.sdk.docentity.DocumentType

@Keep
enum class DocumentCategory {
    IDENTITY,
    SUPPORTING,
    PASS,
    LOYALTY,
    HEALTH,
    CUSTOM;

    companion object {
        fun fromDocumentType(documentType: DocumentType): DocumentCategory {
            // The listed types map explicitly, for example PASSPORT to IDENTITY and EVENT_PASS to
            // PASS. Every DocumentType not named here falls to CUSTOM, so a type meant for another
            // category needs its own branch.
            return when (documentType) {
                DocumentType.PASSPORT,
                DocumentType.DRIVER_LICENSE,
                DocumentType.IDENTIFICATION_CARD,
                DocumentType.ELECTION_CARD,
                DocumentType.SOCIAL_SECURITY_CARD,
                DocumentType.RESIDENCE_PERMIT -> IDENTITY
                DocumentType.PROOF_OF_ADDRESS,
                DocumentType.BANK_STATEMENT,
                DocumentType.BIRTH_CERTIFICATE,
                DocumentType.PERSONAL_CERTIFICATE -> SUPPORTING
                DocumentType.HEALTH_CERTIFICATE,
                DocumentType.MEDICAL_CARD -> HEALTH
                DocumentType.LOYALTY_CARD -> LOYALTY
                DocumentType.EVENT_PASS -> PASS
                else -> CUSTOM
            }
        }
    }
}
