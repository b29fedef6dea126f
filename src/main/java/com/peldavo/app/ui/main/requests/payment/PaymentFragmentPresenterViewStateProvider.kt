package com.peldavo.app.ui.main.requests.payment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import payment.PaymentFragmentViewState

/**
 * Provides the ViewState instance to Moxy for [PaymentFragmentPresenter].
 */
open class `PaymentFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Each call creates a new PaymentFragmentViewState rather than sharing one.
     */
    override fun getViewState(): MvpViewState<out MvpView> =
        PaymentFragmentViewState()
}
