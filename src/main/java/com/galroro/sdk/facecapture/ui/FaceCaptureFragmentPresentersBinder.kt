/*
 * Registers the fragment's single presenter field with Moxy. providePresenter builds the presenter
 * by calling the fragment's createPresenter, and bind stores the result in faceCapturePresenter.
 */
package com.galroro.sdk.facecapture.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FaceCaptureFragment$$PresentersBinder` : PresenterBinder<FaceCaptureFragment>() {

    override fun getPresenterFields(): List<PresenterField<in FaceCaptureFragment>> {
        // A capacity of one, matching the one field that is registered.
        val list = ArrayList<PresenterField<in FaceCaptureFragment>>(1)
        list.add(Presenter())
        return list
    }

    inner class Presenter
        : PresenterField<FaceCaptureFragment>("faceCapturePresenter", null, FaceCaptureFragmentPresenter::class.java) {

        override fun providePresenter(delegateTo: FaceCaptureFragment): MvpPresenter<*> {
            return delegateTo.createPresenter()
        }

        override fun bind(delegateTo: FaceCaptureFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter returns createPresenter's
            // FaceCaptureFragmentPresenter.
            delegateTo.faceCapturePresenter = presenter as FaceCaptureFragmentPresenter
        }
    }
}
