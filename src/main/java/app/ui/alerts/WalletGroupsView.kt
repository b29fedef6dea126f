/*
 * Moxy view that receives wallet group types, each paired with a flag; AddToEndSingleStrategy
 * keeps only the latest list for replay.
 */
package app.ui.alerts

import app.di2.CaptureView
import com.peldavo.core.common.model.WalletGroupType
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface WalletGroupsView : CaptureView {

    fun showWalletGroups(groups: List<Pair<WalletGroupType, Boolean>>)
}
