/*
 * Tells Moxy how to fill RegistrationWelcomeFragment's presenter field. It lists one
 * PresenterField, which creates a new RegistrationWelcomeFragmentPresenter and assigns it to the
 * fragment's presenter property after a cast.
 */
package com.peldavo.app.ui.registration

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy finds this class by its name at runtime.
class `RegistrationWelcomeFragment$$PresentersBinder` : PresenterBinder<RegistrationWelcomeFragment>() {

    override fun getPresenterFields(): List<PresenterField<in RegistrationWelcomeFragment>> {
        // Capacity 1 matches the single field added.
        val presenters = ArrayList<PresenterField<in RegistrationWelcomeFragment>>(1)
        presenters.add(WelcomePresenterField())
        return presenters
    }

    inner class WelcomePresenterField :
        PresenterField<RegistrationWelcomeFragment>("presenter", null, RegistrationWelcomeFragmentPresenter::class.java) {

        override fun bind(target: RegistrationWelcomeFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RegistrationWelcomeFragmentPresenter
        }

        /**
         * delegateTarget is unused, and each call builds a fresh presenter.
         */
        override fun providePresenter(delegateTarget: RegistrationWelcomeFragment): MvpPresenter<*> {
            return RegistrationWelcomeFragmentPresenter()
        }
    }
}
