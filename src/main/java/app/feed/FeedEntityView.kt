/*
 * Moxy view for a feed entity that can also route; showMessage runs once and is not replayed to a
 * reattached view.
 */
package app.feed

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface FeedEntityView : RouterView {

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showMessage()
}
