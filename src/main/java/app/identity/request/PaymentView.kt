/*
 * Payment screen contract that enables submit, toggles the refresh indicator, opens payment
 * details for an aggregate with an optional inquiry, processor and amount, and shows success, each
 * as a one-time command.
 */
package app.identity.request

import app.mvp.router.RouterActions
import com.peldavo.app.data.model.InquiryRequirement
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface PaymentView : RouterActions {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setSubmitEnabled(isEnabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setRefreshing(isRefreshing: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPaymentDetails(aggregateId: String, inquiryId: String?, isCached: Boolean, paymentProcessor: InquiryRequirement.PaymentProcessor?, appliedAmount: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSuccess()
}
