/*
 * Decides where the payment flow starts and reports its outcome. On the first view attach it
 * subscribes to payment events, so a successful payment makes the view call showRetry. It then
 * either opens the payment view for a known purchase or routes by the PaymentRequest. The activity
 * passes successful card captures into processCaptureResult, which hands them to the capture
 * handler and only logs the outcome.
 */
package com.peldavo.app.ui.main.requests.payment

import android.content.Intent
import app.di2.DocumentCaptureHandler
import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.core.common.model.payment.PaymentInfo
import javax.inject.Inject
import app.core.support.AppLogger
import moxy.InjectViewState
import payment.PaymentFlowView
import payment.PaymentNavigator
import app.payment.PaymentListener
import app.payment.PaymentPresenter

@InjectViewState
class PaymentActivityPresenter(private val paymentEntityId: String,
                               private val paymentRequest: PaymentRequest?,
                               private val purchaseId: String?):
    BaseAppRouterPresenter<PaymentFlowView, PaymentNavigator>() {

    /**
     * Both fields are filled in injectDependencies through the app component.
     */
    @Inject lateinit var paymentManager: PaymentPresenter
    @Inject lateinit var documentCaptureHandler: DocumentCaptureHandler

    override fun injectDependencies() {
        getAppComponent().injectPaymentActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The listener overrides only onPaymentSuccess and ignores its arguments, so any success
        // ends the screen with RESULT_OK through showRetry.
        addToDisposables(paymentManager.subscribeOnMain(object : PaymentListener {
            override fun onPaymentSuccess(entityId: String, payment: PaymentInfo) {
                viewState.showRetry()
            }
        }))

        // A known purchase opens the payment view directly, otherwise the request decides
        if (purchaseId == null) {
            navigateByRequest(paymentRequest)
        } else {
            router.navigateToPaymentView(paymentEntityId, purchaseId, false)
        }
    }

    fun processCaptureResult(data: Intent) {
        // Errors from the handler are only logged, so a failed capture leaves the view as it was
        // and nothing is retried.
        addToDisposables(documentCaptureHandler.handleCaptureResult(data).subscribe({
            AppLogger.info("PaymentActivity", "Document added")
        }, { error ->
            AppLogger.logException(error)
        }))
    }

    private fun navigateByRequest(paymentRequest: PaymentRequest?) {
        when (paymentRequest) {
            is PaymentRequest.Direct -> {
                router.navigateToPaymentView(paymentEntityId, null, false)
            }

            is PaymentRequest.Indirect -> {
                val indirectUrl = paymentRequest.indirectUrl
                // Without a URL the web view cannot open, so the screen is closed instead.
                if (indirectUrl == null) {
                    router.navigateBackOrFinish()
                } else {
                    val isUrlTitleVisible = paymentRequest.isUrlTitleVisible
                    router.navigateToWebView(paymentEntityId, indirectUrl, isUrlTitleVisible)
                }
            }

            // With no request and no purchase id, no navigation happens and the screen stays on
            // its own layout.
            null -> Unit
        }
    }
}
