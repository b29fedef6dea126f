/*
 * Base view contract for one-shot alerts about offline, deduped and update-required actions, plus
 * hiding progress; none of these is replayed on reattach.
 */
package app.di2

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ScreenView: MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAlertOnActionAppIsInOffline()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAlertOnActionAppDeduped()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAlertOnActionAppUpdateRequired()
}
