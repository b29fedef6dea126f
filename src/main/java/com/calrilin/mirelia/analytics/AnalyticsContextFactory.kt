/*
 * Maps a capture's document type and side to the set of analytics states reported for it. Known
 * document types go through one stateFor and custom document types through the other. Each
 * stateFor falls back to UNKNOWN_DOCUMENT_TYPE for values it has no branch for. withSide then adds
 * BACKSIDE to the set only when the side is Back. forOther skips both steps and reports
 * CUSTOM_DOCUMENT alone.
 */
package com.calrilin.mirelia.analytics

import com.calrilin.docentity.CustomDocumentType
import com.calrilin.docentity.DocumentType
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.DocumentSide
import com.galroro.baseui.analytics.AnalyticsState

/**
 * The analytics states a capture screen reports: the document's type state, plus BACKSIDE when the
 * back side is captured.
 */
object AnalyticsContextFactory {

    /** A capture without a type reports ANY_DOCUMENT_TYPE. */
    fun create(metadata: DocumentCaptureMetadata, documentSide: DocumentSide): Set<AnalyticsState> =
        withSide(stateFor(metadata.type ?: DocumentType.ANY), documentSide)

    /**
     * This uses the same side rule as create but takes a custom type. For example,
     * forDocument(CREDIT_CARD, Back) gives {BANK_CARD, BACKSIDE}.
     */
    fun forDocument(customDocumentType: CustomDocumentType, documentSide: DocumentSide): Set<AnalyticsState> =
        withSide(stateFor(customDocumentType), documentSide)

    /**
     * No side is taken here, so BACKSIDE is never added, unlike forDocument(OTHER, Back), which
     * gives {CUSTOM_DOCUMENT, BACKSIDE}.
     */
    fun forOther(): Set<AnalyticsState> = setOf(DocumentAnalyticsState.CUSTOM_DOCUMENT)

    /**
     * Neither stateFor returns BACKSIDE, so Back always yields two elements: PASSPORT on the back
     * gives {PASSPORT, BACKSIDE}, and any other side gives one element.
     */
    private fun withSide(state: AnalyticsState, documentSide: DocumentSide): Set<AnalyticsState> =
        if (documentSide == DocumentSide.Back) setOf(state, DocumentAnalyticsState.BACKSIDE) else setOf(state)

    /**
     * ANY is what create passes when the metadata has no type. Any DocumentType without a branch
     * here reports UNKNOWN_DOCUMENT_TYPE.
     */
    private fun stateFor(documentType: DocumentType): AnalyticsState = when (documentType) {
        DocumentType.ANY -> DocumentAnalyticsState.ANY_DOCUMENT_TYPE
        DocumentType.PASSPORT -> DocumentAnalyticsState.PASSPORT
        DocumentType.DRIVER_LICENSE -> DocumentAnalyticsState.DL
        DocumentType.IDENTIFICATION_CARD -> DocumentAnalyticsState.ID_CARD
        DocumentType.RESIDENCE_PERMIT -> DocumentAnalyticsState.RESIDENCE_PERMIT
        DocumentType.ELECTION_CARD -> DocumentAnalyticsState.ELECTION_CARD
        DocumentType.PROOF_OF_ADDRESS -> DocumentAnalyticsState.PROOF_OF_ADDRESS
        DocumentType.BANK_STATEMENT -> DocumentAnalyticsState.BANK_STATEMENT
        DocumentType.BIRTH_CERTIFICATE -> DocumentAnalyticsState.BIRTH_CERTIFICATE
        DocumentType.PERSONAL_CERTIFICATE -> DocumentAnalyticsState.PERSONAL_CERTIFICATE
        DocumentType.EVENT_PASS -> DocumentAnalyticsState.EVENT_PASS
        DocumentType.LOYALTY_CARD -> DocumentAnalyticsState.LOYALTY_CARD
        DocumentType.SOCIAL_SECURITY_CARD -> DocumentAnalyticsState.SOCIAL_SECURITY_CARD
        DocumentType.MEDICAL_CARD -> DocumentAnalyticsState.MEDICAL_CARD
        DocumentType.HEALTH_CERTIFICATE -> DocumentAnalyticsState.HEALTH_CERTIFICATE
        else -> DocumentAnalyticsState.UNKNOWN_DOCUMENT_TYPE
    }

    /** A credit card reports as BANK_CARD and OTHER as CUSTOM_DOCUMENT. */
    private fun stateFor(customDocumentType: CustomDocumentType): AnalyticsState = when (customDocumentType) {
        CustomDocumentType.CREDIT_CARD -> DocumentAnalyticsState.BANK_CARD
        CustomDocumentType.MEMBERSHIP_CARD -> DocumentAnalyticsState.MEMBERSHIP_CARD
        CustomDocumentType.OTHER -> DocumentAnalyticsState.CUSTOM_DOCUMENT
        else -> DocumentAnalyticsState.UNKNOWN_DOCUMENT_TYPE
    }
}
