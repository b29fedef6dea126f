package com.calrilin.mirelia.db.converter

import com.calrilin.mirelia.db.dbo.DocumentInProgressDbo
import com.calrilin.mirelia.model.SyncDocument
import com.calrilin.mirelia.api.response.DocumentStatus
import com.google.gson.Gson

/**
 * Maps a SyncDocument to its stored row and back. The status is kept as Gson JSON text; country
 * and capture metadata go through their own converters.
 */
class DocumentInProgressDboConverter(
    val captureMetadataDboConverter: CaptureMetadataDboConverter,
    val countryDboConverter: CountryDboConverter,
    val gson: Gson
) {

    /** Throws NullPointerException when the stored type or country is null. */
    fun convertFromDbo(dbo: DocumentInProgressDbo) = SyncDocument(
        docProgressId = dbo.docProgressId,
        trackingId = dbo.trackingId,
        type = dbo.type!!,
        country = countryDboConverter.convertFromDbo(dbo.country!!),
        metadata = dbo.captureMetadata?.let { captureMetadataDboConverter.convertFromDbo(it) },
        backsideRequirement = dbo.backsideRequirement,
        performedAction = dbo.performedAction,
        processingAction = dbo.lastProcessingAction,
        processingError = dbo.lastProcessingError,
        documentStatus = dbo.documentStatus?.let { gson.fromJson(it, DocumentStatus::class.java) },
        readyDocumentUid = dbo.readyDocumentUid,
        bundleId = dbo.bundleId,
        rectifierData = dbo.rectifierData,
        documentLocation = dbo.documentLocation,
        rectifierDataBack = dbo.rectifierDataBack,
        documentLocationBack = dbo.documentLocationBack,
        failedAttempts = dbo.failedAttempts,
        uploadsFrontCount = dbo.uploadsFrontCount,
        uploadsBackCount = dbo.uploadsBackCount,
        frontUploadedTime = dbo.frontUploadedTime,
        backUploadedTime = dbo.backUploadedTime,
        isExternallyIssued = dbo.isExternallyIssued,
        verify = dbo.verify
    )

    /** Keeps the order of the input list. */
    fun convertFromDbos(list: List<DocumentInProgressDbo>) = list.map { convertFromDbo(it) }

    fun convertToDbo(document: SyncDocument) = DocumentInProgressDbo().apply {
        docProgressId = document.docProgressId
        trackingId = document.trackingId
        type = document.type
        country = countryDboConverter.convertToDbo(document.country)
        captureMetadata = document.metadata?.let { captureMetadataDboConverter.convertToDbo(it) }
        backsideRequirement = document.backsideRequirement
        performedAction = document.performedAction
        lastProcessingAction = document.processingAction
        lastProcessingError = document.processingError
        documentStatus = document.documentStatus?.let { gson.toJson(it) }
        readyDocumentUid = document.readyDocumentUid
        bundleId = document.bundleId
        rectifierData = document.rectifierData
        documentLocation = document.documentLocation
        rectifierDataBack = document.rectifierDataBack
        documentLocationBack = document.documentLocationBack
        failedAttempts = document.failedAttempts
        uploadsFrontCount = document.uploadsFrontCount
        uploadsBackCount = document.uploadsBackCount
        frontUploadedTime = document.frontUploadedTime
        backUploadedTime = document.backUploadedTime
        isExternallyIssued = document.isExternallyIssued
        verify = document.verify
    }
}
