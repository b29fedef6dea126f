/*
 * Tells the presenter library how to fill DocumentCaptureResultFragment's presenter field: one
 * entry named "presenter" with no tag takes its instance from the fragment's providePresenter()
 * and assigns it back by casting.
 */
package com.galroro.sdk.mirelia.ui.result

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentCaptureResultFragment$$PresentersBinder`:
    PresenterBinder<DocumentCaptureResultFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in DocumentCaptureResultFragment>> {
        return mutableListOf(PresenterFieldBinder())
    }

    inner class PresenterFieldBinder:
        PresenterField<DocumentCaptureResultFragment>("presenter", null,
            DocumentCaptureResultFragmentPresenter::class.java) {
        override fun providePresenter(fragment: DocumentCaptureResultFragment) = fragment.providePresenter()

        override fun bind(fragment: DocumentCaptureResultFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter returns this presenter type.
            fragment.presenter = presenter as DocumentCaptureResultFragmentPresenter
        }
    }
}
