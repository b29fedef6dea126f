/*
 * Gives moxy a new PaymentViewState to carry the presenter's commands to its view.
 */
package com.peldavo.app.ui.main.requests.payment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import payment.PaymentViewState

class `PaymentActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = PaymentViewState()
}
