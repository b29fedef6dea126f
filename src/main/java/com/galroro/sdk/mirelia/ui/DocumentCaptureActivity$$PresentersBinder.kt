/*
 * Lets Moxy put the presenter into DocumentCaptureActivity without reflection. The single field
 * binding hands Moxy the presenter class and a factory that calls the activity's createPresenter.
 * Moxy then passes the resulting presenter back through bind.
 */
package com.galroro.sdk.mirelia.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentCaptureActivity$$PresentersBinder` : PresenterBinder<DocumentCaptureActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in DocumentCaptureActivity>> = mutableListOf(
        PresenterFieldBinding(),
    )

    inner class PresenterFieldBinding : PresenterField<DocumentCaptureActivity>(
        "presenter",
        null,
        DocumentCaptureActivityPresenter::class.java,
    ) {
        override fun bind(target: DocumentCaptureActivity, presenter: MvpPresenter<*>) {
            // The unchecked cast holds because providePresenter only ever returns a
            // DocumentCaptureActivityPresenter.
            target.presenter = presenter as DocumentCaptureActivityPresenter
        }

        override fun providePresenter(delegateTag: DocumentCaptureActivity): MvpPresenter<*> {
            return delegateTag.createPresenter()
        }
    }
}
