/*
 * Moxy view contract for the authentication screen. Commands default to AddToEndSingleStrategy, so
 * only the latest call of each is kept and replayed on reattach. SingleStateStrategy commands
 * clear the queued commands and keep only themselves.
 */
package app.start

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface AuthView : CaptureView {

    @StateStrategyType(value = SingleStateStrategy::class)
    fun showEmptyState()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    override fun showContent()

    @StateStrategyType(value = SingleStateStrategy::class)
    fun clearInput()

    /**
     * Replayed with the last login and password passed, either of which may be null.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showCredentials(login: String?, password: String?)

    @StateStrategyType(value = SingleStateStrategy::class)
    fun resetForm()

    /** Animates the entry controls in on first launch; one-shot, not replayed on reattach. */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun animateContentAppearance()
}
