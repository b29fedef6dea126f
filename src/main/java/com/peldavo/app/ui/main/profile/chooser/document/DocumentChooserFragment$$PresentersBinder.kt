/*
 * Lets Moxy create and attach the fragment's one presenter. The single field descriptor hands
 * creation to the fragment's createPresenter and then stores the result in the fragment's
 * presenter property.
 */
package com.peldavo.app.ui.main.profile.chooser.document

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentChooserFragment$$PresentersBinder` : PresenterBinder<DocumentChooserFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in DocumentChooserFragment>> =
        ArrayList<PresenterField<in DocumentChooserFragment>>(1).apply {
            add(DocumentPresenterField())
        }

    inner class DocumentPresenterField :
        PresenterField<DocumentChooserFragment>("presenter", null, DocumentChooserFragmentPresenter::class.java) {
        override fun bind(target: DocumentChooserFragment, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if handed a presenter of any other type.
            target.presenter = (presenter as DocumentChooserFragmentPresenter)
        }

        override fun providePresenter(delegateProvider: DocumentChooserFragment): MvpPresenter<*> =
            delegateProvider.createPresenter()
    }
}
