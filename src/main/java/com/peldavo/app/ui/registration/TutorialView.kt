/*
 * Router actions plus finishTutorial, which Moxy runs once and does not replay to a reattached
 * view.
 */
package com.peldavo.app.ui.registration

import app.mvp.router.RouterActions

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface TutorialView : RouterActions {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishTutorial()
}
