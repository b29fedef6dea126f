/*
 * Moxy view contract for app lock setup in which clearing and showing errors are one-shot
 * commands.
 */
package com.peldavo.app.ui.applock

import app.di2.CaptureView
import app.mvp.router.RouterActions
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(
    value = AddToEndSingleStrategy::class
)
public interface AppLockSetupView : CaptureView, RouterActions {
    @StateStrategyType(
        value = OneExecutionStateStrategy::class
    )
    fun clearError()

    @StateStrategyType(
        value = OneExecutionStateStrategy::class
    )
    fun showSetupError()

    /**
     * Has no annotation of its own, so it takes the interface's add-to-end-single strategy and is
     * replayed after recreation, unlike the error commands.
     */
    fun showSetupSuccess()
}
