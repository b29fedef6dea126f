/*
 * Capture view that can show a hint; only the latest call is kept for replay.
 */
package app.capture.ui

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface HintView : app.di2.CaptureView {

    fun showHint()
}
