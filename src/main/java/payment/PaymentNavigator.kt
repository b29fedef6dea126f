package payment

import app.mvp.router.RouterActions
import com.peldavo.app.data.model.InquiryRequirement
import java.net.URL
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Both navigation commands use this interface-level one-execution strategy, so a reattached view
 * does not repeat a navigation.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface PaymentNavigator : RouterActions {

    fun navigateToPaymentView(
        paymentId: String,
        orderId: String?,
        isFromCoupon: Boolean,
        processor: InquiryRequirement.PaymentProcessor? = null,
    )

    fun navigateToWebView(
        title: String,
        redirectUrl: URL,
        isFromCoupon: Boolean,
    )
}
