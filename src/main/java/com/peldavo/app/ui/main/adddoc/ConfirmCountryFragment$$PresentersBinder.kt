/*
 * Tells Moxy how to fill the fragment's single presenter field, named "presenter". A new instance
 * comes from the fragment's createPresenter, which needs the fragment's arguments and injected
 * fields. bind casts the stored presenter back to ConfirmCountryFragmentPresenter.
 */
package com.peldavo.app.ui.main.adddoc

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ConfirmCountryFragment$$PresentersBinder` : PresenterBinder<ConfirmCountryFragment>() {
    internal inner class PresenterFieldBinder : PresenterField<ConfirmCountryFragment>("presenter",
            null, ConfirmCountryFragmentPresenter::class.java) {
        override fun bind(target: ConfirmCountryFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ConfirmCountryFragmentPresenter
        }

        override fun providePresenter(target: ConfirmCountryFragment): MvpPresenter<*> {
            return target.createPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in ConfirmCountryFragment>> {
        return mutableListOf(PresenterFieldBinder())
    }
}
