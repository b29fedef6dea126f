/*
 * Declares one-shot view commands for retry and empty state; OneExecutionStateStrategy runs each
 * once and does not replay it on reattach.
 */
package app.about.view

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ActionView: RouterView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRetryButton()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmptyState()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideRetryButton()
}
