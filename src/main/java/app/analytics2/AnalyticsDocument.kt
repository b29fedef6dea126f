/*
 * Reports events along a document capture: the start, the end of adding, the review, the start of
 * a capture attempt, a camera error and the upload. The finish and review events each have a
 * second form that drops the country, for callers that have none.
 */
package app.analytics2

import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentSide

/**
 * Document-capture analytics as the capture flow reports it (AnalyticsDocumentInteractor).
 */
interface AnalyticsDocument {
    fun startDocument(documentType: DocumentType)

    fun finishAddingDocument(documentType: DocumentType, country: Country)

    fun finishAddingDocument(documentType: DocumentType)

    /**
     * The analytics context may be null. The form below reports the same review without a country.
     */
    fun reviewDocument(documentType: DocumentType, country: Country, documentSide: DocumentSide, context: AnalyticsContext?)

    fun reviewDocument(documentType: DocumentType, documentSide: DocumentSide, context: AnalyticsContext?)

    fun trackDocumentStart(documentType: DocumentType, country: Country, documentSide: DocumentSide, retryCount: Int)

    /** The camera of a capture screen failed to open. */
    fun trackCameraError(documentType: DocumentType)

    fun trackUpload(documentType: DocumentType, country: Country, startTime: Long, backSide: Boolean, statusSummary: DocumentStatus.Summary)
}
