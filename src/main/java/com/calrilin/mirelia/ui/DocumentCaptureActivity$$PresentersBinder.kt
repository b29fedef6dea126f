/*
 * Connects DocumentCaptureActivity to its presenter for Moxy. It declares one presenter field,
 * named "presenter", of type DocumentCaptureActivityPresenter. The presenter is created by calling
 * the activity's providePresenter, and the bound instance is written back into the activity's
 * presenter property.
 */
package com.calrilin.mirelia.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentCaptureActivity$$PresentersBinder` : PresenterBinder<DocumentCaptureActivity>() {

    override fun getPresenterFields(): List<PresenterField<in DocumentCaptureActivity>> {
        return arrayListOf(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<DocumentCaptureActivity>(
        "presenter",
        null,
        DocumentCaptureActivityPresenter::class.java
    ) {

        override fun bind(view: DocumentCaptureActivity, presenter: MvpPresenter<*>?) {
            view.presenter = presenter as DocumentCaptureActivityPresenter
        }

        override fun providePresenter(view: DocumentCaptureActivity): MvpPresenter<*> {
            return view.providePresenter()
        }
    }
}
