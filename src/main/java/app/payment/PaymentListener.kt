/*
 * Callbacks for payment setup, errors, success, updates, cancellation and selection; every method
 * has an empty default body, so implementers override only the events they need.
 */
package app.payment

import com.peldavo.core.common.model.payment.PaymentInfo

interface PaymentListener {

    fun onPaymentParamsSet(paymentParams: PaymentParams) {}

    fun onPaymentError(entityId: String, error: Throwable, onDismiss: (() -> Unit)?) {}

    fun onPaymentSuccess(entityId: String, payment: PaymentInfo) {}

    fun onPaymentUpdated(entityId: String, payment: PaymentInfo) {}

    fun onPaymentCancelled() {}

    fun onPaymentSelected(entityId: String, paymentId: String) {}
}
