/*
 * Connects DocumentCaptureTourTwoFragment to Moxy's presenter injection. getPresenterFields
 * declares one field named presenter; Moxy gets its presenter from the fragment's createPresenter
 * and then assigns it back into the fragment.
 */
package com.galroro.sdk.mirelia.ui.tour

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentCaptureTourTwoFragment$$PresentersBinder` : PresenterBinder<DocumentCaptureTourTwoFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in DocumentCaptureTourTwoFragment>> {
        return mutableListOf(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<DocumentCaptureTourTwoFragment>(
        "presenter",
        null,
        DocumentCaptureTourTwoPresenter::class.java
    ) {

        override fun bind(fragment: DocumentCaptureTourTwoFragment, presenter: MvpPresenter<*>) {
            // The cast holds because the field is declared for DocumentCaptureTourTwoPresenter.
            fragment.presenter = presenter as DocumentCaptureTourTwoPresenter
        }

        override fun providePresenter(fragment: DocumentCaptureTourTwoFragment): MvpPresenter<*> {
            return fragment.createPresenter()
        }
    }
}
