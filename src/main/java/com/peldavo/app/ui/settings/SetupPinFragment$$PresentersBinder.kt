/*
 * Connects SetupPinFragment's presenter field to Moxy. Moxy asks for the field list, creates the
 * presenter through the fragment's createPresenter, and writes it back into the fragment.
 */
package com.peldavo.app.ui.settings

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SetupPinFragment$$PresentersBinder` : PresenterBinder<SetupPinFragment>() {
    inner class PresenterFieldBinding : PresenterField<SetupPinFragment>(
        "presenter",
        null,
        SetupPinFragmentPresenter::class.java
    ) {
        override fun bind(target: SetupPinFragment, presenter: MvpPresenter<*>) {
            // The cast holds because the field is declared with SetupPinFragmentPresenter as its
            // presenter class.
            target.presenter = presenter as SetupPinFragmentPresenter
        }

        override fun providePresenter(delegated: SetupPinFragment): MvpPresenter<*> {
            return delegated.createPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<in SetupPinFragment>> {
        val presenters = ArrayList<PresenterField<in SetupPinFragment>>(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }
}
