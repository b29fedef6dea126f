/*
 * Tells Moxy how to supply RegistrationTutorialActivity's presenter. getPresenterFields returns a
 * single field description tagged "presenter". Its providePresenter builds a new
 * RegistrationTutorialPresenter, and its bind writes that presenter into the activity's lateinit
 * presenter field. That field must stay visible to this class for the assignment to compile.
 */
package com.peldavo.app.ui.registration.tutorial

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/** Moxy binder that creates and assigns the presenter of [RegistrationTutorialActivity]. */
class `RegistrationTutorialActivity$$PresentersBinder` :
    PresenterBinder<RegistrationTutorialActivity>() {
    override fun getPresenterFields(): List<PresenterField<in RegistrationTutorialActivity>> {
        val presenterFields =
            ArrayList<PresenterField<in RegistrationTutorialActivity>>(1)
        presenterFields.add(RegistrationPresenterField())

        return presenterFields
    }

    inner class RegistrationPresenterField :
        PresenterField<RegistrationTutorialActivity>("presenter", null, RegistrationTutorialPresenter::class.java) {
        override fun providePresenter(delegate: RegistrationTutorialActivity): MvpPresenter<*> {
            return RegistrationTutorialPresenter()
        }
        override fun bind(delegate: RegistrationTutorialActivity, presenter: MvpPresenter<*>) {
            // Casts to the concrete type that providePresenter creates for this field.
            delegate.presenter = presenter as RegistrationTutorialPresenter
        }
    }
}
