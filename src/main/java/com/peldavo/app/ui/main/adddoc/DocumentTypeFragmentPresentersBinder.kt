/*
 * Tells Moxy that the fragment has one presenter field, named presenter, of type
 * DocumentTypeFragmentPresenter. Moxy builds it through createPresenter and stores it back on the
 * fragment.
 */
package com.peldavo.app.ui.main.adddoc

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentTypeFragment$$PresentersBinder` : PresenterBinder<DocumentTypeFragment>() {

    inner class PresenterFieldBinder : PresenterField<DocumentTypeFragment>(
        "presenter",
        null,
        DocumentTypeFragmentPresenter::class.java
    ) {

        override fun bind(`object`: DocumentTypeFragment, presenter: MvpPresenter<*>) {
            // The cast matches the presenter class declared for this field above.
            `object`.presenter = presenter as DocumentTypeFragmentPresenter
        }

        override fun providePresenter(`object`: DocumentTypeFragment): MvpPresenter<*> {
            return `object`.createPresenter()
        }

    }

    override fun getPresenterFields(): MutableList<PresenterField<in DocumentTypeFragment>> {
        return mutableListOf(PresenterFieldBinder())
    }

}
