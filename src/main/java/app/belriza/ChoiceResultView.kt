/*
 * Declares view commands that display a confirmation choice, either for a flow begun from a step
 * or from a standalone screen. Each command runs once and is not replayed.
 */
package app.belriza

import app.mvp.router.RouterActions
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ChoiceResultView : RouterActions {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showChoiceFromStep(choice: ConfirmChoice, animated: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showChoiceFromScreen(choice: ConfirmChoice, animated: Boolean)
}
