package app.phoneverify

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Moxy view commands for messages, empty state, clearing the selection, back navigation and text.
 * Each one runs only once and is not replayed when the view reattaches, so a message shown or a
 * navigation done is not repeated.
 */
interface PromptView : RouterView {
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showMessage(message: String, isSameNotRequired: Boolean)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showEmptyState()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun clearSelection()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun navigateBackOrFinish()

	/**
	 * The text may be null, so the view must handle a missing value.
	 */
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showText(text: String?)
}
