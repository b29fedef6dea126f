/*
 * Moxy view that combines capture and prompt commands with loader toggles that run only once. The
 * prompt commands keep their own one-shot strategy instead of this interface's replay default.
 */
package app.phoneverify

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface MainView : CaptureView, PromptView {
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showLoader()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun hideLoader()
}
