package app.view

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * A re-attached view replays only the latest call of each method.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface StartView : CaptureView {
    fun showStart()
    fun showError(errorMessage: String)
    fun hideStart()
}
