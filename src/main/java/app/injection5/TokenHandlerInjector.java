/*
 * Injects payment collaborators into a PaymentStepHandler. The setter names follow the argument
 * types rather than the fields: a PaymentPresenter goes into paymentManager and a PaymentInfoStore
 * into paymentRepository, while paymentService keeps its own name.
 */
package app.injection5;

import com.peldavo.app.ui.main.requests.handlers.PaymentStepHandler;

import app.payment.PaymentPresenter;
import app.payment.service.PaymentInfoStore;
import app.payment.service.PaymentService;


public final class TokenHandlerInjector {
    public static void injectPaymentPresenter(PaymentStepHandler handler, PaymentPresenter paymentPresenter) {
        handler.paymentManager = paymentPresenter;
    }

    public static void injectPaymentInfoStore(PaymentStepHandler handler, PaymentInfoStore paymentInfoStore) {
        handler.paymentRepository = paymentInfoStore;
    }

    public static void injectPaymentService(PaymentStepHandler handler, PaymentService paymentService) {
        handler.paymentService = paymentService;
    }
}
