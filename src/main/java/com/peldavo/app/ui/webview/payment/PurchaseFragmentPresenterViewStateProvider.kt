/*
 * Moxy asks this provider for PurchaseFragmentPresenter's view state, and it returns a new
 * PaymentViewState each time.
 */
package com.peldavo.app.ui.webview.payment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PurchaseFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return PaymentViewState()
    }
}
