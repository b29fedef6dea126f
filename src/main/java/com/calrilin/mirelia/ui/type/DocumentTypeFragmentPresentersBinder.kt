/*
 * Lets Moxy create and inject the fragment's presenter. The one field binding asks the fragment's
 * providePresenter for an instance and writes it into the fragment's presenter field.
 */
package com.calrilin.mirelia.ui.type

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentTypeFragment$$PresentersBinder` : PresenterBinder<DocumentTypeFragment>() {
    inner class PresenterFieldBinding : PresenterField<DocumentTypeFragment>(
        "presenter",
        null,
        DocumentTypeFragmentPresenter::class.java
    ) {
        override fun bind(
            targetObject: DocumentTypeFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast holds because the field is declared with DocumentTypeFragmentPresenter as
            // its presenter class.
            targetObject.presenter = presenter as DocumentTypeFragmentPresenter
        }

        override fun providePresenter(delegated: DocumentTypeFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in DocumentTypeFragment>> {
        // Sized for the single presenter field the fragment declares.
        val fields = ArrayList<PresenterField<in DocumentTypeFragment>>(1)
        fields.add(PresenterFieldBinding())
        return fields
    }
}
