package share

import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Router of the document share screen (DocumentShareActivity): opens the share fragment for a
 * document and closes the screen when sharing is done.
 */
interface DocumentShareRouterView : RouterView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToShareFragment(documentId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeSharing()
}
