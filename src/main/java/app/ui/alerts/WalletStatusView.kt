/*
 * Moxy view for progress and error display; OneExecutionStateStrategy runs each command once
 * without replaying it later.
 */
package app.ui.alerts

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface WalletStatusView: RouterView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setProgressVisible(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorMessage()
}
