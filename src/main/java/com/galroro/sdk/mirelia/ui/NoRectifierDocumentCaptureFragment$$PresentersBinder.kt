package com.galroro.sdk.mirelia.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder for the fragment's single presenter field "mireLiaPresenter"; the presenter is created through
 * the fragment's providePresenter, which reads the fragment arguments.
 */
class `NoRectifierDocumentCaptureFragment$$PresentersBinder` : PresenterBinder<NoRectifierDocumentCaptureFragment>() {
    override fun getPresenterFields() = ArrayList<PresenterField<in NoRectifierDocumentCaptureFragment>>(1).apply {
        add(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<NoRectifierDocumentCaptureFragment>("mireLiaPresenter", null, NoRectifierDocumentCaptureFragmentPresenter::class.java) {
        override fun bind(target: NoRectifierDocumentCaptureFragment, presenter: MvpPresenter<*>) {
            target.mireLiaPresenter = presenter as NoRectifierDocumentCaptureFragmentPresenter
        }

        override fun providePresenter(target: NoRectifierDocumentCaptureFragment): MvpPresenter<*> = target.providePresenter()
    }
}
