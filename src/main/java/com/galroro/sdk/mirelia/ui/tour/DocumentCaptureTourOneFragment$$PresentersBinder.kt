/*
 * Connects DocumentCaptureTourOneFragment to Moxy's presenter injection. getPresenterFields
 * declares one field named presenter; Moxy gets its presenter from the fragment's createPresenter
 * and then assigns it back into the fragment.
 */
package com.galroro.sdk.mirelia.ui.tour

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentCaptureTourOneFragment$$PresentersBinder` : PresenterBinder<DocumentCaptureTourOneFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in DocumentCaptureTourOneFragment>> {
        return mutableListOf(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<DocumentCaptureTourOneFragment>(
        "presenter",
        null,
        DocumentCaptureTourOnePresenter::class.java
    ) {

        override fun bind(fragment: DocumentCaptureTourOneFragment, presenter: MvpPresenter<*>) {
            // The cast holds because the field is declared for DocumentCaptureTourOnePresenter.
            fragment.presenter = presenter as DocumentCaptureTourOnePresenter
        }

        override fun providePresenter(fragment: DocumentCaptureTourOneFragment): MvpPresenter<*> {
            return fragment.createPresenter()
        }
    }
}
