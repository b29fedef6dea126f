/*
 * Tells Moxy that CustomDocumentCaptureActivity has one presenter field, creates the presenter
 * through the activity's createPresenter, and assigns the result back to that field.
 */
package com.calrilin.mirelia.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CustomDocumentCaptureActivity$$PresentersBinder` : PresenterBinder<CustomDocumentCaptureActivity>() {
    override fun getPresenterFields() = arrayListOf<PresenterField<in CustomDocumentCaptureActivity>>(PresenterBinding())

    inner class PresenterBinding: PresenterField<CustomDocumentCaptureActivity>("presenter", null, CustomDocumentCaptureActivityPresenter::class.java) {
        override fun bind(act: CustomDocumentCaptureActivity, mvpPresenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if any other presenter type is passed.
            act.presenter = mvpPresenter as CustomDocumentCaptureActivityPresenter
        }

        override fun providePresenter(act: CustomDocumentCaptureActivity): MvpPresenter<*> {
            // Delegates so the presenter gets the intent extras and dependencies the activity
            // reads.
            return act.createPresenter()
        }
    }
}
