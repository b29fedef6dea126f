/*
 * Connects the fragment's single presenter field, mireLiaPresenter, to the Moxy presenter
 * framework. getPresenterFields returns one field descriptor. Its bind assigns the created
 * presenter to the fragment, and its providePresenter hands creation to the fragment's own factory
 * method.
 */
package com.calrilin.mirelia.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentCaptureFragment$$PresentersBinder` : PresenterBinder<DocumentCaptureFragment>() {
    override fun getPresenterFields(): List<PresenterField<in DocumentCaptureFragment>> {
        val presenters: ArrayList<PresenterField<in DocumentCaptureFragment>> =
            ArrayList<PresenterField<in DocumentCaptureFragment>>(1)
        presenters.add(MireLiaPresenterField())
        return presenters
    }

    inner class MireLiaPresenterField : PresenterField<DocumentCaptureFragment>("mireLiaPresenter", null,
        DocumentCaptureFragmentPresenter::class.java) {
        override fun bind(target: DocumentCaptureFragment, presenter: MvpPresenter<*>) {
            // The cast matches the presenter class passed to this field's constructor.
            target.mireLiaPresenter = presenter as DocumentCaptureFragmentPresenter
        }

        /**
         * Presenter creation defers to providePresenter, so the fragment arguments must be set
         * before this runs.
         */
        override fun providePresenter(delegateTarget: DocumentCaptureFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
