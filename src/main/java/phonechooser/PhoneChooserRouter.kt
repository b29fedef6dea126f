package phonechooser

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Navigation the phone list asks of its host screen (see cg.PhoneChooserViewState).
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface PhoneChooserRouter : RouterView {
    fun navigateToAddPhone()

    fun navigateBack()
}
