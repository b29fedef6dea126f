/*
 * Declares the profile screen's view commands. Under the interface's add-to-end-single strategy,
 * Moxy keeps the latest setProfile and showUpdateAvailable calls and replays them when the view
 * reattaches.
 */
package com.peldavo.app.ui.main.profile

import com.peldavo.core.common.model.Profile

import app.di2.CaptureView

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ProfileView : CaptureView {
    fun setProfile(profile: Profile?)

    /**
     * One-execution commands like this run once and are not replayed when the view is recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSendLogsDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAddSelfieDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSnackBar(messageRes: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setRefreshing(refreshing: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAvatarProgress(inProgress: Boolean)

    fun showUpdateAvailable(updateAvailable: Boolean)
}
