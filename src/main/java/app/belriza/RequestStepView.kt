/*
 * View for a request step whose only command, skipStep, is dropped rather than queued when no view
 * is attached.
 */
package app.belriza

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface RequestStepView : CaptureView {

    @StateStrategyType(SkipStrategy::class)
    fun skipStep()
}
