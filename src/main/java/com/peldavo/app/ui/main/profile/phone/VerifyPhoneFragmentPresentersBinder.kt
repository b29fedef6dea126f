/*
 * Connects Moxy to VerifyPhoneFragment's presenter field. getPresenterFields returns one
 * PresenterField named "presenter". providePresenter builds a new VerifyPhoneFragmentPresenter,
 * and bind casts it and stores it in the fragment's presenter property.
 */
package com.peldavo.app.ui.main.profile.phone

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `VerifyPhoneFragment$$PresentersBinder` :
    PresenterBinder<VerifyPhoneFragment>() {
    override fun getPresenterFields(): List<PresenterField<in VerifyPhoneFragment>> {
        // The capacity of 1 matches the single @InjectPresenter field.
        val presenterFields =
            ArrayList<PresenterField<in VerifyPhoneFragment>>(1)
        presenterFields.add(PresenterFieldBinding())
        return presenterFields
    }

    inner class PresenterFieldBinding :
        PresenterField<VerifyPhoneFragment>("presenter", null, com.peldavo.app.ui.main.profile.phone.VerifyPhoneFragmentPresenter::class.java) {
        public override fun bind(
            target: VerifyPhoneFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws ClassCastException if Moxy passes a presenter of another type.
            target.presenter = presenter as com.peldavo.app.ui.main.profile.phone.VerifyPhoneFragmentPresenter
        }

        public override fun providePresenter(delegateTag: VerifyPhoneFragment):
                MvpPresenter<*> {
            // A new instance with no constructor arguments, created whenever Moxy asks for one.
            return com.peldavo.app.ui.main.profile.phone.VerifyPhoneFragmentPresenter()
        }
    }
}
