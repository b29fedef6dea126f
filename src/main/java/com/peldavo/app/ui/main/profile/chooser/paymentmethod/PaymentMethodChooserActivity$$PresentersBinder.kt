/*
 * Tells Moxy how to fill the single presenter field of PaymentMethodChooserActivity. The one
 * PresenterField, tagged "presenter", asks the activity's providePresenter() for a new
 * PaymentMethodActivityPresenter. Moxy later assigns the instance back to the activity's presenter
 * property.
 */
package com.peldavo.app.ui.main.profile.chooser.paymentmethod

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PaymentMethodChooserActivity$$PresentersBinder` : PresenterBinder<PaymentMethodChooserActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in PaymentMethodChooserActivity>> {
        val presenterFields: MutableList<PresenterField<in PaymentMethodChooserActivity>> = ArrayList(1)
        val presenterField = PresenterFieldBinding()
        presenterFields.add(presenterField)
        return presenterFields
    }

    inner class PresenterFieldBinding : PresenterField<PaymentMethodChooserActivity>("presenter", null, PaymentMethodActivityPresenter::class.java) {

        override fun bind(target: PaymentMethodChooserActivity, presenter: MvpPresenter<*>) {
            // The field is declared for PaymentMethodActivityPresenter::class.java, which is why
            // this cast is expected to hold; any other presenter type here would throw
            // ClassCastException.
            target.presenter = presenter as PaymentMethodActivityPresenter
        }

        override fun providePresenter(target: PaymentMethodChooserActivity): MvpPresenter<*> {
            return target.providePresenter()
        }

    }

}
