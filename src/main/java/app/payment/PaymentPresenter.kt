/*
 * Acts as a PaymentListener that forwards each payment event to its own listeners through
 * PresenterBase.postAction, passing every argument on unchanged. Callers invoke it as they would
 * any PaymentListener, and postAction decides how and when the forwarded call reaches the attached
 * listeners.
 */
package app.payment

import app.requirements.presenter.PresenterBase
import com.peldavo.core.common.model.payment.PaymentInfo

class PaymentPresenter : PresenterBase<PaymentListener>(), PaymentListener {

    override fun onPaymentParamsSet(paymentParams: PaymentParams) = postAction { listener ->
        listener.onPaymentParamsSet(paymentParams)
    }

    /**
     * onDismiss may be null and is handed to the listener as is, not invoked here.
     */
    override fun onPaymentError(entityId: String, error: Throwable, onDismiss: (() -> Unit)?) = postAction { listener ->
        listener.onPaymentError(entityId, error, onDismiss)
    }

    override fun onPaymentSuccess(entityId: String, payment: PaymentInfo) = postAction { listener ->
        listener.onPaymentSuccess(entityId, payment)
    }

    override fun onPaymentUpdated(entityId: String, payment: PaymentInfo) = postAction { listener ->
        listener.onPaymentUpdated(entityId, payment)
    }

    override fun onPaymentCancelled() = postAction { listener ->
        listener.onPaymentCancelled()
    }

    override fun onPaymentSelected(entityId: String, paymentId: String) = postAction { listener ->
        listener.onPaymentSelected(entityId, paymentId)
    }
}
