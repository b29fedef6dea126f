package app.wallet.groups

import app.mvp.router.RouterView
import com.peldavo.core.common.model.WalletGroupType
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The change-type list reports the chosen group (null when left without a choice) to its host
 * (see ChangeTypeViewState).
 */
interface ChangeTypeRouter : RouterView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onTypeSelected(newType: WalletGroupType?)
}
