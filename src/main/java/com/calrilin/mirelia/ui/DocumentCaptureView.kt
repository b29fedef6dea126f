/*
 * Commands the known-document capture presenter sends to its host. The screen commands (tour,
 * capture, capture with barcodes, result and NFC tutor) use AddToEndSingleStrategy. A reattached
 * view therefore gets back the last call of each of these methods, in the order they were made.
 * Finishing and starting the scanner use OneExecutionStateStrategy, so a recreated view does not
 * end the flow or open the scanner a second time.
 */
package com.calrilin.mirelia.ui

import com.galroro.baseui.BaseView
import com.galroro.baseui.analytics.AnalyticsContext
import com.calrilin.docentity.DocumentType
import com.calrilin.mirelia.model.Barcode
import com.calrilin.mirelia.model.Country
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.DocumentSide
import com.calrilin.mirelia.ui.nfcscan.NfcDocumentKey
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The known-document capture host: tour, capture, result and NFC screens, and how the flow ends.
 */
interface DocumentCaptureView : BaseView {
    /** Ends the flow with result code 2, which callers read as "capture again". */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishActivity()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showTourFragment(analyticsContext: AnalyticsContext)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCaptureFragment(metadata: DocumentCaptureMetadata, analyticsContext: AnalyticsContext, useNfc: Boolean)

    /**
     * backBarcodes may be null. showCaptureFragment is the form that takes no barcodes at all.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCaptureWithBarcodes(metadata: DocumentCaptureMetadata, backBarcodes: ArrayList<Barcode>?, analyticsContext: AnalyticsContext)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showResultFragment(documentType: DocumentType, country: Country, captureMetadata: DocumentCaptureMetadata, documentSide: DocumentSide, analyticsContext: AnalyticsContext, nfcKey: NfcDocumentKey?)

    /**
     * The document is handed back by progress id and bitmap id, not as the image itself.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishWithDocument(progressId: Long, bitmapId: String, documentType: DocumentType, country: Country, documentSide: DocumentSide)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishWithDocumentsResult(shouldGoToDocuments: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNfcTutor(nfcDocumentKey: NfcDocumentKey, analyticsContext: AnalyticsContext)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun startNfcScanner()
}
