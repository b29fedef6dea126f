/*
 * Tells Moxy that ProfileFragment has one presenter field, named presenter with no tag, and how to
 * create and assign it.
 */
package com.peldavo.app.ui.main.profile

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ProfileFragment$$PresentersBinder` : PresenterBinder<ProfileFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ProfileFragment>> =
        arrayListOf(
            ProfileFragmentPresenterField()
        )

    inner class ProfileFragmentPresenterField :
        PresenterField<ProfileFragment>("presenter", null, ProfileFragmentPresenter::class.java) {
        override fun bind(delegateView: ProfileFragment, presenter: MvpPresenter<*>) {
            delegateView.presenter = presenter as ProfileFragmentPresenter
        }

        override fun providePresenter(delegateView: ProfileFragment): MvpPresenter<*> {
            // Creates the presenter directly with no arguments, and bind casts the instance back
            // into the fragment's lateinit field.
            return ProfileFragmentPresenter()
        }
    }
}
