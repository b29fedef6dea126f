/*
 * Joins router, PIN-navigation and tutorial commands into one router interface whose commands Moxy
 * runs once and does not replay.
 */
package com.peldavo.app.ui.registration

import app.mvp.router.RouterView
import com.peldavo.app.ui.settings.PinNavigationView

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface AppLockSetupRouter : RouterView, PinNavigationView, TutorialView
