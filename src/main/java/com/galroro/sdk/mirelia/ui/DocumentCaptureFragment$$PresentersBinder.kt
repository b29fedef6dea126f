package com.galroro.sdk.mirelia.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder for the fragment's single presenter field "mireLiaPresenter"; the presenter is created through
 * the fragment's provideMireLiaPresenter, which reads the fragment arguments.
 */
class `DocumentCaptureFragment$$PresentersBinder` : PresenterBinder<DocumentCaptureFragment>() {
    override fun getPresenterFields() = ArrayList<PresenterField<in DocumentCaptureFragment>>(1).apply {
        add(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<DocumentCaptureFragment>("mireLiaPresenter", null, DocumentCaptureFragmentPresenter::class.java) {
        override fun bind(target: DocumentCaptureFragment, presenter: MvpPresenter<*>) {
            target.mireLiaPresenter = presenter as DocumentCaptureFragmentPresenter
        }

        override fun providePresenter(target: DocumentCaptureFragment): MvpPresenter<*> = target.provideMireLiaPresenter()
    }
}
