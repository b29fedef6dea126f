/*
 * Assigns a Gson instance and a PaymentPresenter directly to fields of a
 * PurchaseFragmentPresenter; each static method writes one field and does nothing else.
 */
package com.peldavo.app.ui.webview.payment;

import com.google.gson.Gson;

import app.payment.PaymentPresenter;

public final class PurchaseFragmentPresenterMembersInjector {
    public static void injectGson(PurchaseFragmentPresenter instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectDependency(PurchaseFragmentPresenter instance, PaymentPresenter paymentManager) {
        instance.paymentManager = paymentManager;
    }
}
