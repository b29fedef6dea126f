/*
 * Wires RegistrationActivity's presenter field through a single field binder. That binder gets the
 * presenter from the activity's providePresenter and assigns it back into the field.
 */
package com.peldavo.app.ui.registration

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/** Binds the Moxy presenter (@InjectPresenter) of RegistrationActivity. */
class `RegistrationActivity$$PresentersBinder` :
    PresenterBinder<RegistrationActivity>() {

    override fun getPresenterFields() =
        mutableListOf<PresenterField<in RegistrationActivity>>()
            .apply {
                add(ActivityPresenterFieldBinder())
            }

    class ActivityPresenterFieldBinder :
        PresenterField<RegistrationActivity>(
            "presenter",
            null,
            RegistrationActivityPresenter::class.java
        ) {

        override fun bind(target: RegistrationActivity, presenter: MvpPresenter<*>) {
            // The cast holds because the field is declared with RegistrationActivityPresenter as
            // its class.
            target.presenter = presenter as RegistrationActivityPresenter
        }

        /**
         * Delegating to the activity lets its intent extras reach the presenter's constructor.
         */
        override fun providePresenter(presenters: RegistrationActivity): MvpPresenter<*> =
            presenters.providePresenter()
    }
}
