/*
 * Connects Moxy to the activity's presenter field. getPresenterFields returns one PresenterField
 * for the field named "presenter". Moxy obtains the instance from providePresenter and assigns it
 * back through bind.
 */
package com.peldavo.app.ui.main.profile.phone

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ChangePhoneNumberActivity$$PresentersBinder` :
    PresenterBinder<ChangePhoneNumberActivity>() {
    override fun getPresenterFields(): List<PresenterField<in ChangePhoneNumberActivity>> {
        // The capacity of 1 matches the single @InjectPresenter field.
        val presenterFields =
            ArrayList<PresenterField<in ChangePhoneNumberActivity>>(1)
        presenterFields.add(PresenterFieldBinding())
        return presenterFields
    }

    inner class PresenterFieldBinding :
        PresenterField<ChangePhoneNumberActivity>("presenter", null, com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivityPresenter::class.java) {
        public override fun bind(
            target: ChangePhoneNumberActivity,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws ClassCastException if Moxy passes a presenter of another type.
            target.presenter = presenter as com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivityPresenter
        }

        public override fun providePresenter(delegateTag: ChangePhoneNumberActivity):
                MvpPresenter<*> {
            // Creates the presenter with no constructor arguments. Its dependencies arrive through
            // its own inject().
            return com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivityPresenter()
        }
    }
}
