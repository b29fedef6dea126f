/*
 * Moxy presenter binding for ViewDocumentPhotoFragment. Its single field binding writes the
 * presenter into the fragment's presenter property and gets a new instance from the fragment's
 * createPresenter.
 */
package com.peldavo.app.ui.main.profile.document

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

open class `ViewDocumentPhotoFragment$$PresentersBinder` : PresenterBinder<ViewDocumentPhotoFragment>() {

    open inner class PresenterFieldBinding : PresenterField<ViewDocumentPhotoFragment>(
            "presenter",
            null,
            ViewDocumentPhotoFragmentPresenter::class.java
    ) {

        override fun bind(target: ViewDocumentPhotoFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ViewDocumentPhotoFragmentPresenter
        }

        override fun providePresenter(delegateTarget: ViewDocumentPhotoFragment): MvpPresenter<*> = delegateTarget.createPresenter()
    }

    override fun getPresenterFields(): List<PresenterField<in ViewDocumentPhotoFragment>> {
        return arrayListOf(PresenterFieldBinding())
    }
}
