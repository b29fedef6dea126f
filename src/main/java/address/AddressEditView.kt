/*
 * Routing commands that open the address editor, with an optional address id, or the address
 * picker, each for a given AddressPurpose and each delivered only once.
 */
package address

import app.mvp.router.RouterView
import com.peldavo.app.ui.main.address.AddressPurpose
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface AddressEditView : RouterView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAddressEditor(purpose: AddressPurpose, addressId: Long?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAddressPicker(purpose: AddressPurpose)
}
