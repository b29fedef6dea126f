package payment

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every command here is one-execution, so a reattaching view does not receive loading, retry,
 * cancel or close calls again.
 */
interface PaymentResultView : RouterView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateBackOrFinish()

    /**
     * The order id may be null.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOrderId(orderId: Long?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCancelled()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRetry()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeScreen()
}
