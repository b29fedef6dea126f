/*
 * Navigation commands for address screens: edit an existing address by id, start a new one, or
 * close; each runs once and is not replayed on reattach.
 */
package address

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface AddressActionView : RouterView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openAddressEditor(addressId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openNewAddressEditor()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeScreen()
}
