/*
 * Tells Moxy how to fill the fragment's single presenter field. It names the field "presenter"
 * with no tag, gets an instance from the fragment's providePresenter, and bind assigns that
 * instance to the lateinit field.
 */
package com.calrilin.mirelia.ui.result

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentCaptureResultFragment$$PresentersBinder` :
    PresenterBinder<DocumentCaptureResultFragment>() {
    override fun getPresenterFields(): List<PresenterField<in DocumentCaptureResultFragment>> {
        return arrayListOf(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding :
        PresenterField<DocumentCaptureResultFragment>("presenter", null,
            DocumentCaptureResultFragmentPresenter::class.java) {

        override fun bind(view: DocumentCaptureResultFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy supplies a presenter of any other type.
            view.presenter = presenter as DocumentCaptureResultFragmentPresenter
        }

        override fun providePresenter(view: DocumentCaptureResultFragment): MvpPresenter<*> {
            return view.providePresenter()
        }
    }
}
