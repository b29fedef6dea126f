package app.items.view

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Each command runs once when delivered and is not replayed when the view reattaches.
 */
interface ProgressView : RouterView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideProgress3()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideLoading()
}
