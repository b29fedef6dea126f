/*
 * Extends the router contract with the PIN navigation callbacks and with settings-level moves:
 * going back, going home, and opening the PIN and app-lock screens.
 */
package com.peldavo.app.ui.settings

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** Контракт для роутера модуля настроек. */
interface SettingsRouterView : RouterView, PinNavigationView {

    /**
     * Each added command runs once, so recreation never repeats a move.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onRouteBack()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateHome()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openPinSettings()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openAppLock()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishSettings()
}
