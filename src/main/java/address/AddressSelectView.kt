/*
 * One-shot command to show the address editor fragment, with an optional address id.
 */
package address

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface AddressSelectView : RouterView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEditorFragment(addressId: Long?)
}
