/*
 * Both commands use OneExecutionStateStrategy: each is delivered once to a view and not replayed
 * on a later reattach.
 */
package app.main

import app.di2.CaptureView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The ask-selfie prompt (see RootViewState).
 */
interface RootView : CaptureView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCancelDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateBack()
}
