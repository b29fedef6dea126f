/*
 * Result-step commands, combining router actions and ChoiceResultView: preview, camera, the result
 * with its face capture module and analytics context, a photo, retake, close and guide. Every one
 * uses OneExecutionStateStrategy, so it runs once on the attached view and is not replayed after
 * re-creation, which keeps these transitions from repeating.
 */
package app.capture.ui

import android.graphics.Bitmap
import app.facecapture.FaceCaptureModule
import app.mvp.router.RouterActions
import app.belriza.ChoiceResultView
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ResultView : RouterActions, ChoiceResultView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPreview()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCamera()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showResult(module: FaceCaptureModule, analyticsContext: AnalyticsContext)

    /**
     * The bitmap is delivered once and not held in the view state for later replay.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPhoto(photo: Bitmap)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRetake()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showClose()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showGuide()
}
