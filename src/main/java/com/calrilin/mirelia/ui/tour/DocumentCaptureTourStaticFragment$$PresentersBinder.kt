package com.calrilin.mirelia.ui.tour

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Supplies and attaches the fragment's presenter for Moxy through a single field entry named
 * "presenter". providePresenter asks the fragment to build the presenter, and bind stores it in
 * the fragment's lateinit field.
 */
class `DocumentCaptureTourStaticFragment$$PresentersBinder` :
    PresenterBinder<DocumentCaptureTourStaticFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in DocumentCaptureTourStaticFragment>> {
        return arrayListOf(ProvidedPresenterField())
    }

    inner class ProvidedPresenterField : PresenterField<DocumentCaptureTourStaticFragment>(
        "presenter",
        null,
        DocumentCaptureTourStaticPresenter::class.java
    ) {
        override fun bind(
            view: DocumentCaptureTourStaticFragment,
            presenter: MvpPresenter<*>?
        ) {
            // The cast throws ClassCastException if a presenter of another type is passed in.
            view.presenter = presenter as DocumentCaptureTourStaticPresenter
        }

        override fun providePresenter(delegateView: DocumentCaptureTourStaticFragment): MvpPresenter<*> {
            return delegateView.providePresenter()
        }
    }
}
