/*
 * Tells Moxy how to create the fragment's presenter and hand it over. getPresenterFields returns
 * one binding for the "presenter" field; its providePresenter builds a new
 * VerifyEmailFragmentPresenter, and its bind assigns that presenter to the fragment.
 */
package com.peldavo.app.ui.main.email

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `VerifyEmailFragment$$PresentersBinder` : PresenterBinder<VerifyEmailFragment>() {
    inner class PresenterFieldBinding : PresenterField<VerifyEmailFragment>("presenter", null, VerifyEmailFragmentPresenter::class.java) {
        override fun providePresenter(delegateTo: VerifyEmailFragment): MvpPresenter<*> {
            return VerifyEmailFragmentPresenter()
        }

        override fun bind(delegateTo: VerifyEmailFragment, presenter: MvpPresenter<*>) {
            delegateTo.presenter = presenter as VerifyEmailFragmentPresenter
        }
    }

    override fun getPresenterFields(): List<PresenterField<in VerifyEmailFragment>> {
        return ArrayList<PresenterField<in VerifyEmailFragment>>(1).apply {
            add(PresenterFieldBinding())
        }
    }
}
