package app.wallet.groups

import app.di2.CaptureView
import com.peldavo.core.common.model.WalletGroupType
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The list of document groups to move a document to (see WalletGroupsViewState).
 */
interface ChangeTypeFragmentView : CaptureView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showGroupTypes(availableGroups: List<WalletGroupType>, documentGroup: WalletGroupType)
}
