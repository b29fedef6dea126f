/*
 * Moxy view commands for a country and phone-number screen. By default, the latest call of each
 * method is kept and replayed when the view attaches again. Loader show and hide run only once and
 * are not replayed.
 */
package app.phoneverify

import app.di2.CaptureView
import com.galroro.sdk.mirelia.model.Country
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface CountrySelectView : CaptureView {
	fun showRetry()

	fun showCountry(country: Country)

	/**
	 * The country may be null, so the view must handle the case where no country is selected.
	 */
	fun showSelectedCountry(country: Country?)

	fun showInitial()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showLoader()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun hideLoader()

	fun showPhoneNumber(phone: String?, countryName: String?)

	fun setEnabled(isEnabled: Boolean)

	fun showEmpty()
}
