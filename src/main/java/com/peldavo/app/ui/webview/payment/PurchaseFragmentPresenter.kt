/*
 * Parses the JSON string from the payment page and routes on its status. NOPAYMENT tells the
 * payment manager the payment was cancelled and goes back. Any other status, including a missing
 * one, opens payment details for this request with the purchase id and processor. gson and
 * paymentManager are set by injectDependencies and must be present before handlePurchaseResult
 * runs.
 */
package com.peldavo.app.ui.webview.payment

import androidx.annotation.Keep
import app.identity.request.PaymentView
import com.google.gson.annotations.SerializedName
import app.mvp.router.RouterActions
import app.payment.PaymentPresenter
import com.google.gson.Gson
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.BaseAppRoutablePresenter
import moxy.InjectViewState

@InjectViewState
class PurchaseFragmentPresenter(
    private val paymentRequestId: String,
    private val companyId: String?,
) : BaseAppRoutablePresenter<PurchaseView, PaymentView>() {

    override fun getViewClass(): Class<PaymentView> = PaymentView::class.java

    lateinit var gson: Gson

    lateinit var paymentManager: PaymentPresenter

    override fun injectDependencies() = getAppComponent().injectPurchaseFragmentPresenter(this)

    fun handlePurchaseResult(result: String) {
        // Gson fills the fields by their serialized names and leaves absent keys null; malformed
        // JSON makes fromJson throw.
        val paymentInfo = gson.fromJson(result, PaymentInfo::class.java)
        // The match is case-sensitive, so nopayment or a null status takes the details branch;
        // with a null router nothing is shown.
        when (paymentInfo.status) {
            "NOPAYMENT" -> {
                // If the router is not a RouterActions, the cancellation is still reported but no
                // navigation follows.
                paymentManager.onPaymentCancelled()
                (router as? RouterActions)?.navigateBackOrFinish()
            }
            else -> router?.showPaymentDetails(
                paymentRequestId,
                paymentInfo.purchaseId,
                true,
                paymentInfo.paymentProcessor,
                companyId,
            )
        }
    }

    @Keep
    private class PaymentInfo(
        @field:SerializedName("purchaseId") val purchaseId: String?,
        @field:SerializedName("status") val status: String?,
        @field:SerializedName("paymentEngine") private val paymentEngine: String?,
    ) {
        /**
         * Computed on each read: null when paymentEngine is absent, otherwise whatever fromValue
         * returns for the raw string.
         */
        val paymentProcessor: InquiryRequirement.PaymentProcessor?
            get() = paymentEngine?.let { InquiryRequirement.PaymentProcessor.fromValue(it) }
    }
}
