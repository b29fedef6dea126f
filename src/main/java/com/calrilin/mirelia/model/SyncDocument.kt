package com.calrilin.mirelia.model

import com.calrilin.docentity.DocumentType
import com.calrilin.mirelia.processing.PerformedUserAction
import com.calrilin.mirelia.processing.ProcessingAction
import com.calrilin.mirelia.processing.ProcessingError
import com.calrilin.mirelia.api.response.DocumentStatus

/**
 * A captured document on its way to the server, as kept in the documents-in-progress table.
 * The side data (rectifier data, document location) is kept as the JSON text the upload sends.
 */
class SyncDocument(
    val docProgressId: Long,
    var trackingId: String? = null,
    val type: DocumentType,
    val country: Country,
    val metadata: DocumentCaptureMetadata?,
    val backsideRequirement: DocumentCaptureMetadata.BacksideRequirement? = null,
    var performedAction: PerformedUserAction? = null,
    var processingAction: ProcessingAction? = null,
    var processingError: ProcessingError? = null,
    var documentStatus: DocumentStatus? = null,
    var readyDocumentUid: String? = null,
    var bundleId: String? = null,
    val rectifierData: String? = null,
    val documentLocation: String? = null,
    val rectifierDataBack: String? = null,
    val documentLocationBack: String? = null,
    var failedAttempts: Int = 0,
    var uploadsFrontCount: Int = 0,
    var uploadsBackCount: Int = 0,
    var frontUploadedTime: Long = -1,
    var backUploadedTime: Long = -1,
    val isExternallyIssued: Boolean = false,
    val verify: Boolean = false
)
