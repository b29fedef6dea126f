/*
 * Tells Moxy that RegistrationRequestActivity has one presenter field,
 * registrationRequestPresenter, with no tag. The presenter is built through the activity's
 * providePresenter, so it receives the deep link token, and bind casts the instance to
 * RegistrationRequestActivityPresenter and assigns it back to that field.
 */
package com.peldavo.app.ui.main.requests.registration

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `RegistrationRequestActivity$$PresentersBinder` : PresenterBinder<RegistrationRequestActivity>() {
    override fun getPresenterFields(): List<PresenterField<in RegistrationRequestActivity>> {
        val presenterFields = ArrayList<PresenterField<in RegistrationRequestActivity>>(1)
        presenterFields.add(RegistrationPresenterField())
        return presenterFields
    }

    inner class RegistrationPresenterField : PresenterField<RegistrationRequestActivity>(
            "registrationRequestPresenter", null, RegistrationRequestActivityPresenter::class.java) {
        override fun bind(activity: RegistrationRequestActivity, presenter: MvpPresenter<*>) {
            activity.registrationRequestPresenter = presenter as RegistrationRequestActivityPresenter
        }

        override fun providePresenter(activity: RegistrationRequestActivity): MvpPresenter<*> {
            return activity.providePresenter()
        }
    }
}
