package app.backup.ui

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface EmailView: CaptureView, EmailListView {

	/**
	 * AddToEndSingleStrategy replaces only an earlier setRefreshing; other queued commands stay.
	 */
	@StateStrategyType(AddToEndSingleStrategy::class)
	fun setRefreshing(state: Boolean)
}
