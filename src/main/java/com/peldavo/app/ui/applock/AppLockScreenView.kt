/*
 * Moxy view contract for the lock screen that combines capture and routing views. The keyguard
 * check, the attempts-exceeded notice, the fingerprint prompt and the loading indicator run once
 * and are not replayed. showLockScreen uses add-to-end-single, so the lock screen is shown again
 * after recreation.
 */
package com.peldavo.app.ui.applock

import app.di2.CaptureView
import app.mvp.router.RouterView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(
    value = AddToEndSingleStrategy::class
)
public interface AppLockScreenView : CaptureView, RouterView {
    @StateStrategyType(
        value = OneExecutionStateStrategy::class
    )
    fun checkKeyguardManager()

    @StateStrategyType(
        value = OneExecutionStateStrategy::class
    )
    fun showAttemptsExceeded()

    @StateStrategyType(
        value = OneExecutionStateStrategy::class
    )
    fun showFingerprintPrompt()

    @StateStrategyType(
        value = OneExecutionStateStrategy::class
    )
    fun showLoading()

    @StateStrategyType(
        value = AddToEndSingleStrategy::class
    )
    fun showLockScreen()
}
