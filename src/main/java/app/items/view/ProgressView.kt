package app.items.view

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * What the payment-method presenters ask of the host screen. Each command runs once when
 * delivered and is not replayed when the view reattaches.
 */
interface ProgressView : RouterView {
    /** Opens the card capture to add a payment method. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToAddPaymentMethod()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateBack()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInitialScreen()
}
