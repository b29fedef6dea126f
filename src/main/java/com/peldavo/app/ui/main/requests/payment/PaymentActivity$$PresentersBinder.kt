/*
 * Lets moxy create and attach the presenter for PaymentActivity. Its single presenter field,
 * tagged "presenter", gets its instance from the activity's providePresenter.
 */
package com.peldavo.app.ui.main.requests.payment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PaymentActivity$$PresentersBinder` : PresenterBinder<PaymentActivity>() {

    override fun getPresenterFields() = mutableListOf<PresenterField<in PaymentActivity>>(PresenterFieldBinding())

    inner class PresenterFieldBinding : PresenterField<PaymentActivity>("presenter", null,
        PaymentActivityPresenter::class.java) {

        override fun providePresenter(view: PaymentActivity): MvpPresenter<*> {
            return view.providePresenter()
        }

        override fun bind(view: PaymentActivity, presenter: MvpPresenter<*>) {
            // The cast expects the presenter built by providePresenter, which is always a
            // PaymentActivityPresenter.
            view.presenter = presenter as PaymentActivityPresenter
        }
    }
}
