/*
 * Moxy view contract for a feed screen, built on the inquiry and start views. Each command here
 * runs once and is then dropped, so progress, feed and empty states are not replayed when a view
 * reattaches.
 */
package app.alerts.view

import app.capture.ui2.InquiryView
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface FeedView : InquiryView, StartView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFeed(feed: Feed, intentLink: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmpty()

    /**
     * The deep link token info may be null.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFeedWithDeepLink(feed: Feed, deepLinkTokenInfo: DeepLinkTokenInfo?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideProgress()
}
