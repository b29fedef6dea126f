/*
 * Router-capable view whose loading, restore-progress, success and showCredentialsAfterDedup
 * commands each use OneExecutionStateStrategy. Each runs once on the attached view and is never
 * replayed on re-attach.
 */
package app.capture.ui

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface LoadingView : RouterView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openRestoreProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSuccess()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCredentialsAfterDedup()
}
