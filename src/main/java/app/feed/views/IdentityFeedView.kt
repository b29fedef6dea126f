/*
 * Declares a command that shows an identity feed; OneExecutionStateStrategy delivers each call
 * once and never replays it to reattached views.
 */
package app.feed.views

import app.mvp.router.RouterActions
import com.peldavo.app.data.model.feed.IdentityFeed
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface IdentityFeedView : RouterActions {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showIdentityFeed(firebaseSessionSnapshots: IdentityFeed)
}
