/*
 * Commands the custom document capture presenter sends to its host. The screen commands use
 * AddToEndSingleStrategy: only the latest call of each method is kept in the view state and
 * replayed when the view reattaches. The finish and return commands use OneExecutionStateStrategy,
 * so they run once and are not replayed.
 */
package com.calrilin.mirelia.ui

import com.galroro.baseui.BaseView
import com.galroro.baseui.analytics.AnalyticsContext
import com.calrilin.docentity.CustomDocumentType
import com.calrilin.mirelia.model.DocumentSide
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The custom document capture host: which screen it shows, and how it ends (cancelled, retry, or
 * with the stored bitmap's id).
 */
interface CustomDocumentCaptureView : BaseView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishWithCancel()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishWithRetry()

    /**
     * documentId may be null here, unlike the progress id that
     * DocumentCaptureView.finishWithDocument takes.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun returnCapturedDocument(bitmapId: String, documentId: Long?, customDocumentType: CustomDocumentType, rotation: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCustomDocumentCapture(customDocumentType: CustomDocumentType, documentSide: DocumentSide, analyticsContext: AnalyticsContext)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showResultScreen(customDocumentType: CustomDocumentType, documentSide: DocumentSide, index: Int, rotation: Int, showRetake: Boolean, analyticsContext: AnalyticsContext)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNoRectifierCapture(analyticsContext: AnalyticsContext)
}
