/*
 * Declares the bank card screen's view commands, each with a Moxy state strategy.
 */
package payment

import app.di2.CaptureView
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.peldavo.app.ui.main.profile.adapter.AddressItem
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface BankCardView : CaptureView {
    /**
     * One-execution commands run once and are not replayed when a view reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)

    /**
     * AddToEndSingle keeps only the latest call of this command, so a reattached view gets the
     * last card shown, which may be null.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showBankCard(bankCard: BankCard?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showAddress(address: AddressItem?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    override fun setButtonEnabled(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNoCards()
}
