/*
 * State commands for an address form: the address details, the country, a form error and a loading
 * flag. Moxy keeps only the latest call of each and replays it when the view reattaches.
 */
package address

import app.di2.CaptureView
import com.galroro.sdk.mirelia.model.Country
import com.peldavo.app.ui.main.profile.adapter.AddressItem
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface AddressFormView : CaptureView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showAddressDetails(address: AddressItem)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCountry(country: Country)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showFormError()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setLoading(loading: Boolean)
}
