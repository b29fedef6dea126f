/*
 * Router-capable view contract whose commands all use OneExecutionStateStrategy, set on the
 * interface and on each method, so each runs once on an attached view and is not replayed.
 */
package app.form.field

import app.mvp.router.RouterActions
import com.peldavo.app.data.model.CustomRequirementField
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface OneExecutionRequirementView : RouterActions {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showField(field: CustomRequirementField, required: Boolean, value: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSubmitted()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeScreen()

}
