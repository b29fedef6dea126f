/*
 * Moxy view commands for leaving the tutorial, by skipping or by finishing, plus the inherited
 * router actions. Each command runs once and is not replayed on reattach.
 */
package app.registration.tutorial

import app.mvp.router.RouterActions
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface TutorialView : RouterActions {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun skipTutorial()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishTutorial()
}
