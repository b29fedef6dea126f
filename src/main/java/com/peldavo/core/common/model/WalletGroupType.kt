/*
 * Sorts wallet documents into display groups. The from method picks a branch by the document's
 * runtime class. Some branches let the document's group override the type, and the others fall
 * back to fromDocumentType.
 */
package com.peldavo.core.common.model

import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.docentity.PendingDocument
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.main.contacts.AdapterDocumentWrapper
import app.document2.DocumentRecord
import app.document2.IdentityDocument

enum class WalletGroupType {
    MY_IDS,
    FAMILY_IDS,
    BANK_CARD,
    GIFT_CARD,
    MEMBERSHIP_CARD,
    LOYALTY_CARD,
    MEDICAL_HEALTH_CARD,
    PASS,
    OTHER;

    companion object {
        /**
         * Calls from twice. Only documents outside MY_IDS and FAMILY_IDS count as full transforms.
         */
        @JvmStatic
        fun isFullTransform(documentWrapper: AdapterDocumentWrapper): Boolean {
            return from(documentWrapper) != MY_IDS && from(documentWrapper) != FAMILY_IDS
        }

        @JvmStatic
        fun from(documentWrapper: AdapterDocumentWrapper): WalletGroupType {
            // The order matters: the document's class is checked first, and then group or type
            // decides.
            return when (val rawDocument = documentWrapper.document) {
                is IdentityDocument -> {
                    // For identity documents, the FAMILY_ID and OTHER groups override the type;
                    // any other group uses fromDocumentType.
                    when (documentWrapper.documentGroup) {
                        DocumentGroup.FAMILY_ID -> FAMILY_IDS
                        DocumentGroup.OTHER -> OTHER
                        else -> fromDocumentType(rawDocument.documentType)
                    }
                }
                is PendingDocument -> {
                    // Only FAMILY_ID overrides here. An OTHER group still maps by type, for
                    // example EVENT_PASS becomes PASS.
                    when (documentWrapper.documentGroup) {
                        DocumentGroup.FAMILY_ID -> FAMILY_IDS
                        else -> fromDocumentType(rawDocument.documentType)
                    }
                }
                is DocumentRecord -> {
                    // Only five card types are mapped directly. HEALTH_CERTIFICATE and EVENT_PASS
                    // fall to the group, so an EVENT_PASS record in MY_ID gives MY_IDS, not PASS.
                    when (rawDocument.documentType) {
                        DocumentType.CREDIT_CARD -> BANK_CARD
                        DocumentType.MEMBERSHIP_CARD -> MEMBERSHIP_CARD
                        DocumentType.LOYALTY_CARD -> LOYALTY_CARD
                        DocumentType.GIFT_CARD -> GIFT_CARD
                        DocumentType.MEDICAL_CARD -> MEDICAL_HEALTH_CARD
                        else -> {
                            // This when has no else, so it must cover every DocumentGroup value.
                            // Adding a group needs a branch here.
                            when (documentWrapper.documentGroup) {
                                DocumentGroup.FAMILY_ID -> FAMILY_IDS
                                DocumentGroup.OTHER -> OTHER
                                DocumentGroup.MY_ID -> MY_IDS
                            }
                        }
                    }
                }
                else -> throw IllegalStateException("Unknown local document type: ${rawDocument::class.java.simpleName}")
            }
        }

        fun fromDocumentType(documentType: DocumentType): WalletGroupType {
            return when (documentType) {
                DocumentType.CREDIT_CARD -> BANK_CARD
                DocumentType.MEMBERSHIP_CARD -> MEMBERSHIP_CARD
                DocumentType.LOYALTY_CARD -> LOYALTY_CARD
                DocumentType.GIFT_CARD -> GIFT_CARD
                DocumentType.MEDICAL_CARD, DocumentType.HEALTH_CERTIFICATE -> MEDICAL_HEALTH_CARD
                DocumentType.EVENT_PASS -> PASS
                DocumentType.OTHER -> OTHER
                else -> MY_IDS
            }
        }
    }
}
