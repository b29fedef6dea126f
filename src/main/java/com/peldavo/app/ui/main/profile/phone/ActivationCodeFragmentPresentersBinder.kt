/*
 * Tells Moxy how to create ActivationCodeFragmentPresenter and how to place it into the fragment's
 * presenter field.
 */
package com.peldavo.app.ui.main.profile.phone

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ActivationCodeFragment$$PresentersBinder` : PresenterBinder<ActivationCodeFragment>() {

    inner class PresenterFieldBinding : PresenterField<ActivationCodeFragment>(
        "presenter", null, ActivationCodeFragmentPresenter::class.java
    ) {
        override fun bind(target: ActivationCodeFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over a presenter of any other type.
            target.presenter = presenter as ActivationCodeFragmentPresenter
        }

        override fun providePresenter(delegateTarget: ActivationCodeFragment): MvpPresenter<*> {
            // Builds a new presenter on each call, with no arguments; its dependencies are filled
            // through injectDependencies.
            return ActivationCodeFragmentPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<in ActivationCodeFragment>> {
        return listOf(PresenterFieldBinding())
    }
}
