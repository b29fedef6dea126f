/*
 * Presenter behind the payment-method chooser activity. On first view attach it tells the router
 * to show the initial screen. When a document capture returns, it passes the result Intent to
 * DocumentCaptureHandler and only logs the outcome, either a fixed success message or the
 * exception. Its dependencies are injected through the app component, so documentCaptureHandler
 * must be set before handleCaptureResult runs.
 */
package com.peldavo.app.ui.main.profile.chooser.paymentmethod

import android.content.Intent
import app.core.support.AppLogger
import app.di2.DocumentCaptureHandler
import app.items.view.PaymentMethodActivityView
import app.items.view.ProgressView
import com.peldavo.app.ui.BaseAppRouterPresenter
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class PaymentMethodActivityPresenter : BaseAppRouterPresenter<PaymentMethodActivityView, ProgressView>() {

    @Inject
    lateinit var documentCaptureHandler: DocumentCaptureHandler

    override fun injectDependencies() {
        getAppComponent().injectPaymentMethodActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        router.showInitialScreen()
    }

    fun handleCaptureResult(data: Intent) {
        addDisposable(
            documentCaptureHandler
                .handleCaptureResult(data)
                .subscribe(
                    { logDocumentAdded(it) },
                    { logError(it) }
                )
        )
    }

    private fun logError(exception: Throwable) {
        AppLogger.logException(exception)
    }

    private fun logDocumentAdded(documentId: Long) {
        AppLogger.info("PaymentMethodActivityPresenter", "Document successfully added")
    }

}
