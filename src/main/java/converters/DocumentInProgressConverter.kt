package converters

import app.capture2.Document
import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.galroro.sdk.mirelia.db.dbo.DocumentInProgressDbo
import com.google.gson.Gson

/**
 * Maps a Document to its stored row and back. Status is kept as Gson JSON text; country and
 * capture metadata go through their own converters.
 */
internal class DocumentInProgressConverter(
        val captureMetadataDboConverter: DocumentCaptureMetadataDboConverter,
        val countryDboConverter: CountryDboConverter,
        val gson: Gson
) {

    /**
     * Throws NullPointerException when the stored type or country is null. Capture metadata and
     * status stay null when absent.
     */
    fun toDocument(dbo: DocumentInProgressDbo) = Document(
         captureId =               dbo.docProgressId,
        label =             dbo.trackingId,
        type =    dbo.type!!,
        country =          countryDboConverter.convertFromDbo(dbo.country!!),
        metadata =     dbo.captureMetadata?.let { captureMetadataDboConverter.convertFromDbo(it) },
        backsideRequirement =dbo.backsideRequirement,
        performedUserAction      =            dbo.performedAction,
        processingAction =             dbo.lastProcessingAction,
        processingError =                  dbo.lastProcessingError,
        status =              dbo.documentStatus?.let { gson.fromJson(it, DocumentStatus::class.java) },
        reason =                        dbo.readyDocumentUid,
        description =                        dbo.bundleId,
        primaryText =                      dbo.rectifierData,
        secondaryText =                      dbo.documentLocation,
        tertiaryText =                      dbo.rectifierDataBack,
        quaternaryText =                      dbo.documentLocationBack,
        retryCount =                    dbo.failedAttempts,
        frameCount =                    dbo.uploadsFrontCount,
        index =                 dbo.uploadsBackCount,
        timestamp =                     dbo.frontUploadedTime,
        elapsed =                     dbo.backUploadedTime,
        isFinal =                   dbo.isExternallyIssued,
        isValid =                       dbo.verify
    )

    /**
     * Keeps the order of the input list.
     */
    fun toDocuments(list: List<DocumentInProgressDbo>) = list.map { toDocument(it) }

    fun toDbo(document: Document) = DocumentInProgressDbo().apply {
        docProgressId = document.captureId
        trackingId = document.label
        type = document.type
        country = countryDboConverter.convertToDbo(document.country)
        captureMetadata = document.metadata?.let { captureMetadataDboConverter.convertToDbo(it) }
        backsideRequirement = document.backsideRequirement

        performedAction = document.performedUserAction
        lastProcessingAction = document.processingAction
        lastProcessingError = document.processingError


        documentStatus = gson.toJson(document.status)
        readyDocumentUid = document.reason
        bundleId = document.description

        rectifierData = document.primaryText
        documentLocation = document.secondaryText
        rectifierDataBack = document.tertiaryText
        documentLocationBack = document.quaternaryText

        failedAttempts = document.retryCount


        uploadsFrontCount = document.frameCount
        uploadsBackCount = document.index

        frontUploadedTime = document.timestamp
        backUploadedTime = document.elapsed

        isExternallyIssued = document.isFinal
        verify = document.isValid
    }
}
