/*
 * Moxy view commands that show the start screen or open a feed reached through a deep link. Each
 * runs once and is never replayed after reattachment.
 */
package app.alerts.view

import app.mvp.router.RouterView
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface StartView : RouterView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStartScreen()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openFeedFromDeepLink(feed: Feed, deepLinkInfo: DeepLinkTokenInfo?, removeFeedAsIntent: Boolean)
}
