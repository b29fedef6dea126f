/*
 * Turns a document type, and the side being captured, into the set of analytics states that
 * describe it. statesForCapture reads the type from capture metadata and hands it to
 * statesForType. statesForType looks up one state through stateFor and adds a back-side marker
 * when needed. customDocumentStates gives a fixed set for custom documents.
 */
package app.analytics2

import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.sdk.mirelia.analytics.DocumentAnalyticsState
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.docentity.DocumentType

object DocumentAnalyticsMapper {

    fun statesForCapture(documentCaptureMetadata: DocumentCaptureMetadata, documentSide: DocumentSide): Set<AnalyticsState> {
        // Metadata with no type is treated as ANY, so it reports ANY_DOCUMENT_TYPE rather than the
        // unknown state.
        val docType = documentCaptureMetadata.type ?: DocumentType.ANY
        return statesForType(docType, documentSide)
    }

    fun statesForType(documentType: DocumentType, documentSide: DocumentSide): Set<AnalyticsState> {
        val documentState = stateFor(documentType)

        // Only Back adds the second state: a passport back gives {PASSPORT, BACKSIDE}, while any
        // other side gives just {PASSPORT}.
        return if (documentSide == DocumentSide.Back) {
            setOf(documentState, DocumentAnalyticsState.BACKSIDE)
        } else {
            setOf(documentState)
        }
    }

    fun stateFor(documentType: DocumentType): AnalyticsState {
        // Some names differ between the two enums: CREDIT_CARD reports BANK_CARD and OTHER reports
        // CUSTOM_DOCUMENT, and any type not listed falls to UNKNOWN_DOCUMENT_TYPE.
        return when (documentType) {
            DocumentType.ANY -> DocumentAnalyticsState.ANY_DOCUMENT_TYPE
            DocumentType.DRIVER_LICENSE -> DocumentAnalyticsState.DL
            DocumentType.PASSPORT -> DocumentAnalyticsState.PASSPORT
            DocumentType.IDENTIFICATION_CARD -> DocumentAnalyticsState.ID_CARD
            DocumentType.RESIDENCE_PERMIT -> DocumentAnalyticsState.RESIDENCE_PERMIT
            DocumentType.HEALTH_CERTIFICATE -> DocumentAnalyticsState.HEALTH_CERTIFICATE
            DocumentType.ELECTION_CARD -> DocumentAnalyticsState.ELECTION_CARD
            DocumentType.PROOF_OF_ADDRESS -> DocumentAnalyticsState.PROOF_OF_ADDRESS
            DocumentType.BANK_STATEMENT -> DocumentAnalyticsState.BANK_STATEMENT
            DocumentType.BIRTH_CERTIFICATE -> DocumentAnalyticsState.BIRTH_CERTIFICATE
            DocumentType.PERSONAL_CERTIFICATE -> DocumentAnalyticsState.PERSONAL_CERTIFICATE
            DocumentType.EVENT_PASS -> DocumentAnalyticsState.EVENT_PASS
            DocumentType.SOCIAL_SECURITY_CARD -> DocumentAnalyticsState.SOCIAL_SECURITY_CARD
            DocumentType.CREDIT_CARD -> DocumentAnalyticsState.BANK_CARD
            DocumentType.MEMBERSHIP_CARD -> DocumentAnalyticsState.MEMBERSHIP_CARD
            DocumentType.LOYALTY_CARD -> DocumentAnalyticsState.LOYALTY_CARD
            DocumentType.GIFT_CARD -> DocumentAnalyticsState.GIFT_CARD
            DocumentType.OTHER -> DocumentAnalyticsState.CUSTOM_DOCUMENT
            DocumentType.MEDICAL_CARD -> DocumentAnalyticsState.MEDICAL_CARD
            else -> DocumentAnalyticsState.UNKNOWN_DOCUMENT_TYPE
        }
    }

    /**
     * This is the same one-element set that statesForType gives for OTHER on any side but Back.
     */
    fun customDocumentStates(): Set<AnalyticsState> {
        return setOf(DocumentAnalyticsState.CUSTOM_DOCUMENT)
    }

}
