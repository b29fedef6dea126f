/*
 * Tells Moxy how to fill ConfirmCountryFragment's presenter field. The binding names the field and
 * the presenter class, asks the fragment's providePresenter to build the presenter, and assigns
 * the result.
 */
package com.calrilin.mirelia.ui.type

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ConfirmCountryFragment$$PresentersBinder` : PresenterBinder<ConfirmCountryFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ConfirmCountryFragment>> = mutableListOf(
            PresenterFieldBinding()
    )

    inner class PresenterFieldBinding : PresenterField<ConfirmCountryFragment>(
            "presenter",
            null,
            com.calrilin.mirelia.ui.type.ConfirmCountryFragmentPresenter::class.java
    ) {

        override fun bind(target: ConfirmCountryFragment, presenter: MvpPresenter<*>) {
            // The cast matches the presenter class passed to the PresenterField constructor.
            target.presenter = presenter as com.calrilin.mirelia.ui.type.ConfirmCountryFragmentPresenter
        }

        override fun providePresenter(delegated: ConfirmCountryFragment):
            MvpPresenter<*> = delegated.providePresenter()
    }

}
