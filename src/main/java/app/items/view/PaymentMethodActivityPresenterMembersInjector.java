/*
 * Writes a DocumentCaptureHandler reference into the public documentCaptureHandler field of
 * PaymentMethodActivityPresenter, replacing any earlier value without checks.
 */
package app.items.view;

import com.peldavo.app.ui.main.profile.chooser.paymentmethod.PaymentMethodActivityPresenter;


import app.di2.DocumentCaptureHandler;

public final class PaymentMethodActivityPresenterMembersInjector {
  public static void injectDocumentCaptureHandler(PaymentMethodActivityPresenter instance,
      DocumentCaptureHandler documentCaptureHandler) {
    instance.documentCaptureHandler = documentCaptureHandler;
  }
}
