/*
 * Feed screen contract whose commands replay only their latest call; the two banner commands share
 * a tag, so each replaces the other.
 */
package app.feed

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface FeedView2 : FeedView {

    @StateStrategyType(tag = "top_banner", value = AddToEndSingleStrategy::class)
    fun showBannerNotice()

    @StateStrategyType(tag = "top_banner", value = AddToEndSingleStrategy::class)
    fun showBanner()

    fun showFeed()
}
