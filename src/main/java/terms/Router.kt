package terms

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Router of the terms screens: TermsConditionsActivity (its view, TermsView, is this router).
 */
interface Router : RouterView {

    /** Adds the terms page (TermsConditionsFragment) to the screen. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTermsFragment()
}
