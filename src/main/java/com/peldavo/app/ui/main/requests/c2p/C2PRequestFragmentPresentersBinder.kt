/*
 * Tells Moxy how to fill the fragment's presenter field. It declares one binding for the field
 * named "presenter", which builds the presenter through the fragment's createPresenter and then
 * assigns it back to the fragment.
 */
package com.peldavo.app.ui.main.requests.c2p

import java.util.ArrayList
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `C2PRequestFragment$$PresentersBinder` : PresenterBinder<C2PRequestFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in C2PRequestFragment>> {
        val presenterFields = ArrayList<PresenterField<in C2PRequestFragment>>(1)
        presenterFields.add(PresenterBinding())
        return presenterFields
    }

    inner class PresenterBinding : PresenterField<C2PRequestFragment>(
        "presenter",
        null,
        C2PRequestFragmentPresenter::class.java
    ) {
        override fun bind(target: C2PRequestFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy supplies a presenter of any other type.
            target.presenter = presenter as C2PRequestFragmentPresenter
        }

        override fun providePresenter(target: C2PRequestFragment): MvpPresenter<*> {
            return target.createPresenter()
        }
    }
}
