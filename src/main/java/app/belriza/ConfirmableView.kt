/*
 * View for a confirmation screen. showConfirmation is kept as the latest state and replayed to a
 * reattached view, while skipStep runs only once.
 */
package app.belriza

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ConfirmableView : CaptureView {

    fun showConfirmation()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun skipStep()
}
