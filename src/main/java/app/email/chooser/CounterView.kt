/*
 * Extends ChooserView with a single one-shot command that shows options for an unverified email.
 */
package app.email.chooser

import app.chooser.ChooserView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface CounterView : ChooserView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUnverifiedEmailOptions(messageId: Int)
}
