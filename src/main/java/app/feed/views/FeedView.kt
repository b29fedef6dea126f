/*
 * Combines the capture and identity-feed view contracts; AddToEndSingleStrategy keeps only
 * showFeed's latest call for replay.
 */
package app.feed.views

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface FeedView :
    CaptureView,
    IdentityFeedView {

    fun showFeed()
}
