/*
 * Binds RegistrationProgressFragment's presenter field through a single field binder, which casts
 * and assigns the presenter it is given.
 */
package com.peldavo.app.ui.registration

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `RegistrationProgressFragment$$PresentersBinder` : PresenterBinder<RegistrationProgressFragment>() {

    override fun getPresenterFields() = mutableListOf<PresenterField<in RegistrationProgressFragment>>().apply {
        add(ProgressPresenterFieldBinder())
    }

    class ProgressPresenterFieldBinder : PresenterField<RegistrationProgressFragment>("presenter", null, RegistrationProgressFragmentPresenter::class.java) {

        override fun bind(target: RegistrationProgressFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RegistrationProgressFragmentPresenter
        }

        /**
         * Unlike the activity's binder, this builds the presenter with no arguments instead of
         * asking the fragment, so nothing from the fragment reaches the presenter's constructor.
         */
        override fun providePresenter(presenters: RegistrationProgressFragment): MvpPresenter<*> {
            return RegistrationProgressFragmentPresenter()
        }
    }
}
