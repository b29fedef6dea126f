/*
 * Extends CaptureView with one back-navigation command that is run once, so a re-attached view is
 * not sent back again.
 */
package app.alerts

import app.di2.CaptureView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface StepView : CaptureView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goBack()
}
