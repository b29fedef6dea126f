/*
 * Maps a document object to one of six display groups. fromDocument branches on the document's
 * runtime class. Detail and pending documents are grouped by their standard DocumentType through
 * fromDocumentType. Custom documents are grouped by their custom type. Any other class, or a
 * custom type not listed, throws IllegalStateException.
 */
package com.peldavo.core.common.model

import com.calrilin.docentity.CustomDocument
import com.calrilin.docentity.CustomDocumentType
import com.calrilin.docentity.Document
import com.calrilin.docentity.DocumentDetails
import com.calrilin.docentity.DocumentType
import com.calrilin.docentity.PendingDocument

enum class DocumentGroupType {
    PHOTO_ID,
    BANK_CARD,
    MEMBERSHIP_CARD,
    PASS,
    HEALTH,
    CUSTOM_DOCUMENT;

    companion object {

        /**
         * Any DocumentType not listed here falls back to PHOTO_ID instead of throwing, so an added
         * type lands in PHOTO_ID until it is mapped.
         */
        private fun fromDocumentType(type: DocumentType) =
            when (type) {
                DocumentType.PASSPORT,
                DocumentType.DRIVER_LICENSE,
                DocumentType.IDENTIFICATION_CARD,
                DocumentType.RESIDENCE_PERMIT,
                DocumentType.ELECTION_CARD,
                DocumentType.SOCIAL_SECURITY_CARD -> DocumentGroupType.PHOTO_ID

                DocumentType.HEALTH_CERTIFICATE,
                DocumentType.MEDICAL_CARD -> DocumentGroupType.HEALTH
                DocumentType.EVENT_PASS -> DocumentGroupType.PASS

                // LOYALTY_CARD goes to CUSTOM_DOCUMENT, not MEMBERSHIP_CARD; only custom documents
                // can produce MEMBERSHIP_CARD.
                DocumentType.LOYALTY_CARD -> DocumentGroupType.CUSTOM_DOCUMENT

                else -> DocumentGroupType.PHOTO_ID
            }

        @JvmStatic
        fun fromDocument(document: Document): DocumentGroupType {
            return when (document) {
                is DocumentDetails -> DocumentGroupType.fromDocumentType(document.getDocumentType())
                is PendingDocument -> DocumentGroupType.fromDocumentType(document.documentType)

                is CustomDocument -> {
                    // Example: a CustomDocument whose custom type is CREDIT_CARD yields BANK_CARD.
                    when (document.getCustomType()) {
                        CustomDocumentType.CREDIT_CARD -> DocumentGroupType.BANK_CARD
                        CustomDocumentType.MEMBERSHIP_CARD -> DocumentGroupType.MEMBERSHIP_CARD
                        CustomDocumentType.OTHER -> DocumentGroupType.CUSTOM_DOCUMENT
                        else -> throw IllegalStateException("Unknown custom document type: " + document.getCustomType())
                    }
                }

                else -> throw IllegalStateException(
                    "Unknown local document type: " + document.javaClass.simpleName
                )

            }
        }

    }

}
