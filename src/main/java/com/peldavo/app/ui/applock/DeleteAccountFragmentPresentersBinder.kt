/*
 * Tells Moxy how to fill DeleteAccountFragment.presenter. It declares one field binding named
 * "presenter" with a null tag, which creates a new DeleteAccountFragmentPresenter when one is
 * needed.
 */
package com.peldavo.app.ui.applock

import java.util.ArrayList
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DeleteAccountFragment$$PresentersBinder` : PresenterBinder<DeleteAccountFragment>() {
    inner class PresenterFieldBinding : PresenterField<DeleteAccountFragment>(
        "presenter",
        null,
        DeleteAccountFragmentPresenter::class.java
    ) {
        override fun bind(fragment: DeleteAccountFragment, presenter: MvpPresenter<*>) {
            // The cast assumes Moxy hands back the presenter type declared for this field.
            fragment.presenter = presenter as DeleteAccountFragmentPresenter
        }

        override fun providePresenter(fragment: DeleteAccountFragment): MvpPresenter<*> {
            return DeleteAccountFragmentPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<in DeleteAccountFragment>> {
        val presenters = ArrayList<PresenterField<in DeleteAccountFragment>>(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }
}
