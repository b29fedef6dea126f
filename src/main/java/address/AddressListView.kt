/*
 * State for an address list: the address items and the selected id, each kept as its latest call
 * and replayed on reattach, plus the inherited navigation commands.
 */
package address

import app.di2.CaptureView
import com.peldavo.app.ui.main.profile.adapter.AddressItem
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface AddressListView : CaptureView, AddressActionView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSelectedAddress(addressId: Long)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showAddresses(addresses: List<AddressItem>)
}
