/*
 * Tells Moxy that AskingForNfcFragment has one presenter field: how to create its presenter and
 * how to store it back in the field.
 */
package com.calrilin.mirelia.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `AskingForNfcFragment$$PresentersBinder` : PresenterBinder<AskingForNfcFragment>() {
    override fun getPresenterFields() = arrayListOf<PresenterField<in AskingForNfcFragment>>(PresenterBinding())

    inner class PresenterBinding: PresenterField<AskingForNfcFragment>("presenter", null, AskingForNfcFragmentPresenter::class.java) {
        override fun bind(fragment: AskingForNfcFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes a presenter of any other type.
            fragment.presenter = presenter as AskingForNfcFragmentPresenter
        }

        override fun providePresenter(fragment: AskingForNfcFragment): MvpPresenter<*> {
            // Delegates to the fragment so the presenter is built from its arguments and app
            // component.
            return fragment.providePresenter()
        }
    }
}
