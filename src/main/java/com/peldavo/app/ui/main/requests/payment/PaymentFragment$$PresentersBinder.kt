/*
 * Lists a single presenter field for Moxy. Moxy asks providePresenter for the instance, then
 * passes it to bind, which stores it on the fragment.
 */
package com.peldavo.app.ui.main.requests.payment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Binds PaymentFragment's "presenter" field, creating it through PaymentFragment.createPresenter.
 */
class `PaymentFragment$$PresentersBinder` : PresenterBinder<PaymentFragment>() {

    override fun getPresenterFields() = mutableListOf<PresenterField<in PaymentFragment>>(PresenterFieldBinding())

    inner class PresenterFieldBinding : PresenterField<PaymentFragment>("presenter", null,
        PaymentFragmentPresenter::class.java) {

        override fun providePresenter(view: PaymentFragment): MvpPresenter<*> = view.createPresenter()

        override fun bind(view: PaymentFragment, presenter: MvpPresenter<*>) {
            view.presenter = presenter as PaymentFragmentPresenter
        }
    }
}
