package app.items.view

import app.di2.CaptureView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The payment-method chooser screen (see PaymentMethodViewState).
 */
interface PaymentMethodActivityView : CaptureView, ProgressView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInitialScreen()
}
