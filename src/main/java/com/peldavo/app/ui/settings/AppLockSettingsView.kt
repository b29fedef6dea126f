/*
 * Declares commands for an app-lock settings screen. By default the latest call of each is
 * replayed to a reattached view.
 */
package com.peldavo.app.ui.settings

import app.di2.CaptureView
import com.peldavo.app.ui.applock.AppLockMethod
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface AppLockSettingsView : CaptureView {

    fun showAllowedMethods(methods: Set<@JvmWildcard AppLockMethod>)

    fun setBiometricEnabled(enabled: Boolean)

    fun onPinSaved()

    /**
     * Navigation commands run once and are not replayed, so a recreated screen does not finish
     * again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishFlow()

    fun showSuccess()
    fun showError()
    fun showMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeScreen()
}
