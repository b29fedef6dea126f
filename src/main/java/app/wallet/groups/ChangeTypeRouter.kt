package app.wallet.groups

import app.mvp.router.RouterView
import com.peldavo.core.common.model.WalletGroupType
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * What the change-type presenters ask of the host screen; the list reports the chosen group (null
 * when left without a choice). See ChangeTypeViewState.
 */
interface ChangeTypeRouter : RouterView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onTypeSelected(newType: WalletGroupType?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showChangeTypeFragment()
}
