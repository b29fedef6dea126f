/*
 * Tells Moxy how to fill the presenter field of DocumentDetailsFragment. getPresenterFields
 * returns a single binding. That binding creates the presenter through the fragment's
 * createPresenter and later assigns it back to the fragment as a DocumentDetailsFragmentPresenter.
 */
package com.peldavo.app.ui.main.profile.document

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentDetailsFragment$$PresentersBinder` : PresenterBinder<DocumentDetailsFragment>() {

    inner class PresenterFieldBinding :
        PresenterField<com.peldavo.app.ui.main.profile.document.DocumentDetailsFragment>("presenter", null, DocumentDetailsFragmentPresenter::class.java) {

        override fun bind(
            target: DocumentDetailsFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws ClassCastException if the presenter handed in is of any other type.
            target.presenter = presenter as DocumentDetailsFragmentPresenter
        }

        override fun providePresenter(target: DocumentDetailsFragment): MvpPresenter<*> {
            return target.createPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in DocumentDetailsFragment>> {
        return arrayListOf(PresenterFieldBinding())
    }
}
