/*
 * Moxy view commands for showing errors. The latest call of each error method is replayed when the
 * view reattaches, while loader commands are delivered only once.
 */
package app.phoneverify

import app.view.StartView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ErrorView : StartView {
	fun showError(error: Throwable)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showLoader()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun hideLoader()

	fun showErrorMessage(error: Throwable)
}
