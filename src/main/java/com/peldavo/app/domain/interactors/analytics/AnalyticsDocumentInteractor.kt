/*
 * Tracks document capture analytics. A start time and per-side review counters are stored in
 * persisted state, and durations and review counts are then reported to the analytics tracker. The
 * state name in each report comes from DocumentAnalyticsMapper for the document type.
 * DocumentPreferences loads and saves all persisted state under one storage key around each
 * update. For durations and counters to mean anything, startDocument must run before
 * finishAddingDocument and reviewDocument. A missing start time is logged as an exception, not
 * thrown.
 */
package com.peldavo.app.domain.interactors.analytics

import app.analytics.AppAnalytics
import androidx.annotation.Keep
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.docentity.PendingDocument
import com.calrilin.R
import com.peldavo.core.analytics.AppAnalyticsUserStory
import app.analytics2.AnalyticsDocument
import app.analytics2.DocumentAnalyticsMapper
import app.documents2.DocumentCaptureHelper
import app.document2.Document
import app.document2.DocumentRecord
import app.document2.IdentityDocument
import app.core.support.AppLogger.logException as exception
import app.storage.Storage
import kotlin.lazyOf

/**
 * Keeps no counters in memory; every read and write goes to the stored PreferenceData, so
 * instances using the same Storage share one capture state.
 */
class AnalyticsDocumentInteractor(
    /**
     * @param analytics tracker
     */
    private val analytics: AppAnalytics,
    /**
     * @param preferences storage for the document capture analytics state
     */
    preferences: Storage,
) : AnalyticsDocument {
    /**
     * Shadows the constructor's raw Storage, so all state access in this class goes through load
     * and save.
     */
    private val preferences = DocumentPreferences(preferences)

    /**
     * Elapsed time runs from the start stored by startAddingDocument, e.g. start 1000 and now 4500
     * gives 3500. A stored 0, the default, means no start was recorded, so nothing is tracked and
     * an exception is logged.
     */
    private fun reportAddingDuration(stateName: String, detail: String?) {
        preferences.load().also {
            if (it.startAddingDocumentTime > 0) {
                analytics.trackStoryStart(
                    AppAnalyticsUserStory.Undefined,
                    System.currentTimeMillis() - it.startAddingDocumentTime,
                    stateName,
                    detail
                )
                preferences.save(it)
            } else {
                exception(Exception("document type is not set"))
            }
        }
    }

    /**
     * Duration runs from the caller's start time, such as a document's added date in epoch
     * milliseconds, to now, reported with no detail.
     */
    private fun trackDocumentDuration(type: DocumentType, startTime: Long) {
        DocumentAnalyticsMapper.stateFor(type).also {
            trackStateDuration(
                it.stateName,
                null,
                startTime
            )
        }
    }

    /**
     * Same as trackDocumentDuration, but passes a detail such as the country through to the
     * report.
     */
    private fun trackDocumentDurationById(type: DocumentType, detail: String?, startTime: Long) {
        DocumentAnalyticsMapper.stateFor(type).also {
            trackStateDuration(
                it.stateName,
                detail,
                startTime
            )
        }
    }

    /**
     * The caller supplies startTime in epoch milliseconds; it is not checked here.
     */
    private fun trackStateDuration(stateName: String, detail: String?, startTime: Long) {
        analytics.trackStoryEnd(
            AppAnalyticsUserStory.Undefined,
            System.currentTimeMillis() - startTime,
            stateName,
            detail,
        )
    }

    /**
     * Zeroing both counters makes the first review of each side for a new document report 1.
     */
    private fun startAddingDocument() {
        preferences.load().also {
            it.startAddingDocumentTime = System.currentTimeMillis()
            it.reviewFrontCount = 0
            it.reviewBackCount = 0
            preferences.save(it)
        }
    }

    /**
     * Increments the counter for the given side, with Unknown counted as Front. For example,
     * front, front, back reports 1, 2, then 1. The user story falls back to Undefined when the
     * context or its story is null.
     */
    private fun countReview(stateName: String, detail: String?, side: DocumentSide, context: AnalyticsContext?) {
        preferences.load().also { state ->

            val reviewCount = when (side) {
                DocumentSide.Front, DocumentSide.Unknown -> {
                    state.reviewFrontCount += 1
                    state.reviewFrontCount
                }

                DocumentSide.Back -> {
                    state.reviewBackCount += 1
                    state.reviewBackCount
                }

            }

            analytics.trackDocumentStep(context?.userStory ?: AppAnalyticsUserStory.Undefined, reviewCount, stateName, detail, side)
            // Saving after the increment lets the next review on the same side see the new count.
            preferences.save(state)
        }
    }

    override fun startDocument(documentType: DocumentType) {
        startAddingDocument()
        // OTHER uses a fixed string resource; every other type gets its name resource from
        // DocumentCaptureHelper.
        analytics.setStepCount(when (documentType) {
            DocumentType.OTHER -> R.string.custom_doc_other
            else -> DocumentCaptureHelper.getDocumentNameRes(documentType)
        })
    }

    override fun finishAddingDocument(documentType: DocumentType, country: Country) {
        // The country name becomes the report detail; the overload below sends null instead.
        return reportAddingDuration(DocumentAnalyticsMapper.stateFor(documentType).stateName, country.name)
    }

    override fun finishAddingDocument(documentType: DocumentType) {
        return reportAddingDuration(DocumentAnalyticsMapper.stateFor(documentType).stateName, null)
    }

    override fun reviewDocument(
        documentType: DocumentType,
        country: Country,
        documentSide: DocumentSide,
        context: AnalyticsContext?
    ) {
        // The country name is the detail; the overload below passes null.
        countReview(DocumentAnalyticsMapper.stateFor(documentType).stateName, country.name, documentSide, context)
    }

    override fun reviewDocument(
        documentType: DocumentType,
        documentSide: DocumentSide,
        context: AnalyticsContext?
    ) {
        countReview(DocumentAnalyticsMapper.stateFor(documentType).stateName, null, documentSide, context)
    }

    /** Reported like this interactor's other failures: a logged exception naming the document type. */
    override fun trackCameraError(documentType: DocumentType) {
        exception(Exception("camera failed to open for ${DocumentAnalyticsMapper.stateFor(documentType).stateName}"))
    }

    /**
     * retryCount is forwarded unchanged; no persisted state is read or changed.
     */
    override fun trackDocumentStart(
        documentType: DocumentType,
        country: Country,
        documentSide: DocumentSide,
        retryCount: Int,
    ) {
        analytics.trackDocumentStart(
            AppAnalyticsUserStory.Undefined,
            retryCount,
            DocumentAnalyticsMapper.stateFor(documentType).stateName,
            country.name,
            documentSide,
        )
    }

    override fun trackUpload(
        documentType: DocumentType,
        country: Country,
        startTime: Long,
        backSide: Boolean,
        statusSummary: DocumentStatus.Summary
    ) {
        // The start time comes from the caller, not from stored state. A value of 0 or less is
        // logged, naming the side via sideLabel.
        if (startTime > 0) {
            analytics.trackStoryDetail(
                AppAnalyticsUserStory.Undefined,
                System.currentTimeMillis() - startTime,
                DocumentAnalyticsMapper.stateFor(documentType).stateName,
                country.name,
                statusSummary.name,
                backSide,
            )
        } else {
            exception(Exception("documents ${backSide.sideLabel()} upload time was not set"))
        }
    }

    /**
     * Dispatches on the concrete type: IdentityDocument and PendingDocument pass their country as
     * detail, DocumentRecord passes none, and any other type throws IllegalStateException.
     */
    fun trackLocalDocument(document: Document) {
        when (document) {
            is IdentityDocument -> trackDocumentDurationById(document.documentType, document.country, document.addedDate.time)
            is PendingDocument -> trackDocumentDurationById(document.documentType, document.countryCode, document.addedDate.time)
            is DocumentRecord -> trackDocumentDuration(document.documentType, document.addedDate.time)
            else -> throw IllegalStateException("Unknown local document type: ${document::class.java.simpleName}")
        }
    }

    private fun Boolean.sideLabel() = if (this) "backside" else "frontside"

    @Keep
    private class PreferenceData {
        var startAddingDocumentTime = 0L
        var reviewFrontCount = 0
        var reviewBackCount = 0
    }

    private class DocumentPreferences (private val preferences: Storage) {
        /**
         * Returns the stored state, or a fresh default when nothing is stored under the key;
         * lazyOf builds that default eagerly on each call.
         */
        fun load() = preferences.get(KEY_ANALYTICS_DOCUMENT_CAPTURE, lazyOf(PreferenceData()), PreferenceData::class.java)

        fun save(data: PreferenceData) {
            preferences.put(KEY_ANALYTICS_DOCUMENT_CAPTURE, data)
        }
    }

    companion object {
        /**
         * There is one key, so only one document capture state exists at a time, and startDocument
         * overwrites the previous one.
         */
        private const val KEY_ANALYTICS_DOCUMENT_CAPTURE = "key.analytics.document.capture"
    }
}
