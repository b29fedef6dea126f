/*
 * Moxy view contract for handling an opened deep link: loading, error messages with retry, the
 * parsed token, a resulting feed and navigation. Every command uses OneExecutionStateStrategy, so
 * each runs once on an attached view and none is replayed after the view is recreated. The
 * annotation on the interface repeats the strategy that each method already declares.
 */
package app.start

import app.mvp.router.RouterActions
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = OneExecutionStateStrategy::class)
interface DeepLinkView : RouterActions {

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showErrorMessage(message: String)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showTokenInfo(info: DeepLinkTokenInfo?)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showLoading()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    override fun navigateBackOrFinish()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showRetryButton()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun openTokenInfo(info: DeepLinkTokenInfo)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showFeed(feed: Feed)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun navigateToRegistrationScreen()
}
