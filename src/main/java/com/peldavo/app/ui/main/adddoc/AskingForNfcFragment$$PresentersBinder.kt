/*
 * Tells Moxy how to fill the fragment's single presenter field, named "presenter". A new instance
 * comes from the fragment's own createPresenter. bind casts the stored presenter back to
 * AskingForNfcFragmentPresenter and assigns it to the field.
 */
package com.peldavo.app.ui.main.adddoc

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `AskingForNfcFragment$$PresentersBinder` : PresenterBinder<AskingForNfcFragment>() {
    internal inner class PresenterFieldBinder : PresenterField<AskingForNfcFragment>("presenter",
            null, AskingForNfcFragmentPresenter::class.java) {
        override fun bind(target: AskingForNfcFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AskingForNfcFragmentPresenter
        }

        override fun providePresenter(target: AskingForNfcFragment): MvpPresenter<*> {
            return target.createPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in AskingForNfcFragment>> {
        return mutableListOf(PresenterFieldBinder())
    }
}
