/*
 * Connects the fragment's presenter field to Moxy, with getPresenterFields returning a single
 * binding for the field named presenter. When Moxy needs a presenter it calls providePresenter,
 * which delegates to the fragment's createPresenter and so depends on the fragment's arguments.
 * bind then assigns the resulting instance to the fragment's lateinit presenter property.
 */
package com.peldavo.app.ui.main.email

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `EnterEmailVerificationCodeFragment$$PresentersBinder` :
    PresenterBinder<EnterEmailVerificationCodeFragment>() {

    override fun getPresenterFields():
            MutableList<PresenterField<in EnterEmailVerificationCodeFragment>> {
        val presenters = ArrayList<PresenterField<in EnterEmailVerificationCodeFragment>>(1)
        val presenterField = PresenterFieldBinding()
        presenters.add(presenterField)
        return presenters
    }

    inner class PresenterFieldBinding :
        PresenterField<EnterEmailVerificationCodeFragment>("presenter", null,
            EnterEmailVerificationCodeFragmentPresenter::class.java) {
        override fun bind(target: EnterEmailVerificationCodeFragment, presenter: MvpPresenter<*>) {
            // The cast expects the instance built by providePresenter; a presenter of any other
            // type would throw ClassCastException.
            target.presenter = presenter as EnterEmailVerificationCodeFragmentPresenter
        }

        override fun providePresenter(target: EnterEmailVerificationCodeFragment): MvpPresenter<*> {
            return target.createPresenter()
        }
    }
}
