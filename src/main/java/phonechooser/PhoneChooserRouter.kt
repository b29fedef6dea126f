package phonechooser

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * What the phone chooser's presenters ask of the host screen (see cg.PhoneChooserViewState).
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface PhoneChooserRouter : RouterView {
    fun navigateToAddPhone()

    fun navigateBack()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openPhoneChooserFragment(phones: ArrayList<String>, selectedPhone: String?, allowEdit: Boolean)
}
