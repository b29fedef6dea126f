/*
 * Tells Moxy how to fill the single presenter field of PaymentMethodChooserFragment. The one
 * PresenterField, tagged "presenter", obtains a new PaymentMethodChooserFragmentPresenter from the
 * fragment's providePresenter(). Moxy then assigns the instance to the fragment's presenter
 * property.
 */
package com.peldavo.app.ui.main.profile.chooser.paymentmethod

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PaymentMethodChooserFragment$$PresentersBinder` : PresenterBinder<PaymentMethodChooserFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in PaymentMethodChooserFragment>> {
        val presenterFields: MutableList<PresenterField<in PaymentMethodChooserFragment>> = ArrayList(1)
        val presenterField = PresenterFieldBinding()
        presenterFields.add(presenterField)
        return presenterFields
    }

    inner class PresenterFieldBinding : PresenterField<PaymentMethodChooserFragment>("presenter", null, PaymentMethodChooserFragmentPresenter::class.java) {

        override fun bind(target: PaymentMethodChooserFragment, presenter: MvpPresenter<*>) {
            // The field is declared for PaymentMethodChooserFragmentPresenter::class.java, so the
            // cast is expected to succeed; a different presenter type would throw
            // ClassCastException.
            target.presenter = presenter as PaymentMethodChooserFragmentPresenter
        }

        override fun providePresenter(target: PaymentMethodChooserFragment): MvpPresenter<*> {
            return target.providePresenter()
        }

    }

}
