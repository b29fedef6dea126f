/*
 * Router commands for leaving a screen; each runs once, then is dropped, not replayed on reattach.
 */
package app.mvp.router

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface RouterActions: RouterView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateBackOrFinish()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showContent()
}
