package com.peldavo.app.ui.webview.payment;

import com.google.gson.e_2;

import app.payment.PaymentPresenter;

public final class PurchaseFragmentPresenterMembersInjector implements ei.b_2<PurchaseFragmentPresenter> {
    /**
     * Each method assigns one presenter field directly, so those fields must stay accessible from
     * this package.
     */
    public static void injectGson(PurchaseFragmentPresenter instance, e_2 gson) {
        instance.gson = gson;
    }

    public static void injectDependency(PurchaseFragmentPresenter instance, PaymentPresenter paymentManager) {
        instance.paymentManager = paymentManager;
    }
}
