/*
 * Supplies Moxy with a new PaymentMethodViewState for PaymentMethodActivityPresenter, the view
 * state through which that presenter's commands reach the activity.
 */
package com.peldavo.app.ui.main.profile.chooser.paymentmethod

import app.items.view.PaymentMethodViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PaymentMethodActivityPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> =
        PaymentMethodViewState()

}
