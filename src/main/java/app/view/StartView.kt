/*
 * Moxy view contract for a countdown: its start, progress text updates and finish, with only the
 * latest call of each replayed on reattach.
 */
package app.view

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface StartView : CaptureView {
    fun onTimerStarted()
    fun updateCounterProgress(counterText: String)
    fun onTimerFinished()
}
