/*
 * Static helpers that hand a PaymentActivityPresenter its collaborators by writing its fields
 * directly, with no null checks.
 */
package payment;

import com.peldavo.app.ui.main.requests.payment.PaymentActivityPresenter;

import app.di2.DocumentCaptureHandler;
import app.payment.PaymentPresenter;


public final class PaymentActivityMembersInjector {
    public static void injectDocumentCaptureHandler(PaymentActivityPresenter instance, DocumentCaptureHandler documentCaptureHandler) {
        instance.documentCaptureHandler = documentCaptureHandler;
    }

    public static void injectPaymentPresenter(PaymentActivityPresenter instance, PaymentPresenter paymentPresenter) {
        // The PaymentPresenter lands in the field named paymentManager, not one named after its
        // type.
        instance.paymentManager = paymentPresenter;
    }
}
