package app.backup.ui

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface EmailView: CaptureView, EmailListView {

	/**
	 * SingleStateStrategy clears the whole command queue before adding this call.
	 */
	@StateStrategyType(SingleStateStrategy::class)
	fun setRefreshing(state: Boolean)
}
