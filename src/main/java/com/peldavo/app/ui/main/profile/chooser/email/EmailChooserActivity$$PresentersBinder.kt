/*
 * Lets Moxy create and attach the activity's one presenter. The single field descriptor hands
 * creation to the activity's createPresenter and then stores the result in its presenter property.
 */
package com.peldavo.app.ui.main.profile.chooser.email

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `EmailChooserActivity$$PresentersBinder` : PresenterBinder<EmailChooserActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in EmailChooserActivity>> =
        ArrayList<PresenterField<in EmailChooserActivity>>(1).apply {
            add(EmailActivityPresenterField())
        }

    inner class EmailActivityPresenterField :
        PresenterField<EmailChooserActivity>("presenter", null, EmailChooserActivityPresenter::class.java) {
        override fun bind(target: EmailChooserActivity, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if handed a presenter of any other type.
            target.presenter = (presenter as EmailChooserActivityPresenter)
        }

        override fun providePresenter(delegateProvider: EmailChooserActivity): MvpPresenter<*> =
            delegateProvider.createPresenter()
    }
}
