/*
 * One-shot routing commands for country selection: close the screen, show a selector with the
 * given countries, or finish editing. The strategy set on the interface is also OneExecution.
 */
package address

import app.mvp.router.RouterView
import com.galroro.sdk.mirelia.ui.CountryState
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface CountryListView : RouterView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeScreen()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCountrySelector(countries: List<CountryState>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishEditing()
}
