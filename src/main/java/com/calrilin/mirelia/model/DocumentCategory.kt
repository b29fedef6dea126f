/*
 * Sorts document types into broad categories, with categoryFor returning the category for a given
 * DocumentType.
 */
package com.calrilin.mirelia.model

import androidx.annotation.Keep
import com.calrilin.docentity.DocumentType

@Keep
enum class DocumentCategory {
    IDENTITY, SUPPORTING, PASS, LOYALTY, HEALTH, CUSTOM;

    companion object {
        /**
         * The when has no else branch, so a DocumentType constant that is not listed here stops
         * compilation until it is mapped. For example, SOCIAL_SECURITY_CARD gives IDENTITY and
         * BANK_STATEMENT gives SUPPORTING. Only ANY maps to CUSTOM.
         */
        fun categoryFor(documentType: DocumentType): DocumentCategory {
            return when (documentType) {
                DocumentType.ANY -> CUSTOM
                DocumentType.PASSPORT -> IDENTITY
                DocumentType.DRIVER_LICENSE -> IDENTITY
                DocumentType.IDENTIFICATION_CARD -> IDENTITY
                DocumentType.RESIDENCE_PERMIT -> IDENTITY
                DocumentType.MEDICAL_CARD -> HEALTH
                DocumentType.HEALTH_CERTIFICATE -> HEALTH
                DocumentType.ELECTION_CARD -> IDENTITY
                DocumentType.PROOF_OF_ADDRESS -> SUPPORTING
                DocumentType.BANK_STATEMENT -> SUPPORTING
                DocumentType.BIRTH_CERTIFICATE -> SUPPORTING
                DocumentType.PERSONAL_CERTIFICATE -> SUPPORTING
                DocumentType.EVENT_PASS -> PASS
                DocumentType.LOYALTY_CARD -> LOYALTY
                DocumentType.SOCIAL_SECURITY_CARD -> IDENTITY
            }
        }
    }
}
