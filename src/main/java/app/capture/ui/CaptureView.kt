/*
 * Capture view whose capturing and progress commands keep their latest call for replay when the
 * view re-attaches. Completion and face-error commands run once, so they are not replayed after
 * re-creation.
 */
package app.capture.ui

import com.galroro.sdk.facecapture.api.FaceStatus
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface CaptureView : app.di2.CaptureView {

    fun showCapturing()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCaptureComplete()

    fun showProgress(progress: Float?, size: Int?, syncedSize: Int?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(error: FaceStatus.FaceError)
}
