package app.capture2

import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.processing.PerformedUserAction
import com.galroro.sdk.mirelia.processing.ProcessingAction
import com.galroro.sdk.mirelia.processing.ProcessingError
import com.galroro.sdk.docentity.DocumentType

/**
 * Capture result for one document. captureId, type, country, metadata and the texts are fixed at
 * construction; label, status, the processing fields and the counters may change afterwards.
 * Counters start at 0, timestamp and elapsed hold -1 until set, and isFinal and isValid stay false
 * unless given at construction.
 */
class Document(
    /** Document capture identifier. */
    val captureId: Long,
    /** Label of the document. */
    var label: String? = null,
    /** Document type. */
    val type: DocumentType,
    /** Issuing country. */
    val country: Country,
    /** Document metadata. */
    val metadata: DocumentCaptureMetadata?,
    /** Backside requirement for this document. */
    val backsideRequirement: DocumentCaptureMetadata.BacksideRequirement? = null,
    /**
     * User action associated with this document. Can be `null` if no user action was
     * involved with this document.
     */
    var performedUserAction: PerformedUserAction? = null,
    /** Processing action performed over a previously captured document. */
    var processingAction: ProcessingAction? = null,
    /** Processing error of this document. */
    var processingError: ProcessingError? = null,
    /** Processing status. */
    var status: DocumentStatus? = null,
    /** Reason for failed status. */
    var reason: String? = null,
    /** Description of the reason. */
    var description: String? = null,
    /** Primary text for any document. */
    val primaryText: String? = null,
    /** Secondary text for any document. */
    val secondaryText: String? = null,
    /** Tertiary text for any document */
    val tertiaryText: String? = null,
    /** Quaternary text for any document */
    val quaternaryText: String? = null,
    /** Document processing retry count */
    var retryCount: Int = 0,
    /** Number of frames all sides together. */
    var frameCount: Int = 0,
    /** Index of this document. */
    var index: Int = 0,
    var timestamp: Long = -1,
    /** Time spent to capture the document. */
    var elapsed: Long = -1,
    /** Indicates whether the local processing is completed. */
    val isFinal: Boolean = false,
    /** Indicates whether this document is valid. */
    val isValid: Boolean = false
)
