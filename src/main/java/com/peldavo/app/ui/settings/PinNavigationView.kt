/*
 * Router callbacks for the PIN flow, each delivered once rather than replayed when a view
 * reattaches.
 */
package com.peldavo.app.ui.settings

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface PinNavigationView : RouterView {
    fun onPinVerified()
    fun onPinConfirmed()
    fun onPinCreated()
}
