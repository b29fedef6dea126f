/*
 * View contract for a step that shows an optional bitmap and a countdown in seconds, and also acts
 * as a capture and router view. AddToEndSingleStrategy keeps only the latest call of each command
 * and replays it when the view reattaches.
 */
package app.ui.steps

import android.graphics.Bitmap
import app.di2.CaptureView
import app.mvp.router.RouterView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ImageStepView : CaptureView, RouterView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showImage(image: Bitmap?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTimer(seconds: Int)
}
