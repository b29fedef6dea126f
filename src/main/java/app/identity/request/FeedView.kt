/*
 * Screen contract for showing an identity feed or an empty state; each command runs once when
 * delivered and is not replayed on reattach.
 */
package app.identity.request

import app.di2.CaptureView
import com.peldavo.app.data.model.feed.IdentityFeed
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface FeedView : CaptureView, PaymentView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFeed(feed: IdentityFeed, forceRefresh: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmptyFeed()
}
