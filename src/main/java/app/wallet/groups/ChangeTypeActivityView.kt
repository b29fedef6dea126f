package app.wallet.groups

import app.di2.CaptureView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The change-document-type screen (see ChangeTypeViewState).
 */
interface ChangeTypeActivityView : CaptureView, ChangeTypeRouter {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showChangeTypeFragment()
}
