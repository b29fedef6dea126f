/*
 * Tells Moxy how to fill PhoneChooserActivity's presenter field. It registers a single
 * PresenterField named presenter, with a null tag and type PhoneChooserActivityPresenter. That
 * field creates the presenter through the activity's providePresenter, so the intent extras are
 * read then, and on bind it casts the presenter into the activity's field.
 */
package com.peldavo.app.ui.main.profile.chooser.phone

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PhoneChooserActivity$$PresentersBinder` : PresenterBinder<PhoneChooserActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in PhoneChooserActivity>> {
        return arrayListOf(ActivityPresenterFieldBinder())
    }

    inner class ActivityPresenterFieldBinder
        : PresenterField<PhoneChooserActivity>("presenter", null, PhoneChooserActivityPresenter::class.java) {
        override fun bind(target: PhoneChooserActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as PhoneChooserActivityPresenter
        }

        override fun providePresenter(delegated: PhoneChooserActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
