package com.galroro.sdk.mirelia.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder for the fragment's single presenter field "presenter"; the presenter is created through
 * the fragment's providePresenter, which reads the fragment arguments.
 */
class `NfcTutorFragment$$PresentersBinder` : PresenterBinder<NfcTutorFragment>() {
    override fun getPresenterFields() = ArrayList<PresenterField<in NfcTutorFragment>>(1).apply {
        add(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<NfcTutorFragment>("presenter", null, NfcTutorFragmentPresenter::class.java) {
        override fun bind(target: NfcTutorFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as NfcTutorFragmentPresenter
        }

        override fun providePresenter(target: NfcTutorFragment): MvpPresenter<*> = target.providePresenter()
    }
}
