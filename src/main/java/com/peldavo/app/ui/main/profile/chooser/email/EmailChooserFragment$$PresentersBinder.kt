/*
 * Lets Moxy create and attach the fragment's one presenter. The single field descriptor hands
 * creation to the fragment's createPresenter and then stores the result in its presenter property.
 */
package com.peldavo.app.ui.main.profile.chooser.email

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `EmailChooserFragment$$PresentersBinder` : PresenterBinder<EmailChooserFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in EmailChooserFragment>> =
        ArrayList<PresenterField<in EmailChooserFragment>>(1).apply {
            add(EmailFragmentPresenterField())
        }

    inner class EmailFragmentPresenterField :
        PresenterField<EmailChooserFragment>("presenter", null, EmailChooserFragmentPresenter::class.java) {
        override fun bind(target: EmailChooserFragment, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if handed a presenter of any other type.
            target.presenter = (presenter as EmailChooserFragmentPresenter)
        }

        override fun providePresenter(delegateProvider: EmailChooserFragment): MvpPresenter<*> =
            delegateProvider.createPresenter()
    }
}
