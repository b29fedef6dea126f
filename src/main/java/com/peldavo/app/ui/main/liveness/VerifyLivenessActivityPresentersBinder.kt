/*
 * Tells Moxy that VerifyLivenessActivity has one presenter field, named presenter with no tag,
 * typed VerifyLivenessActivityPresenter.
 */
package com.peldavo.app.ui.main.liveness

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `VerifyLivenessActivity$$PresentersBinder` : PresenterBinder<VerifyLivenessActivity>() {

    override fun getPresenterFields(): List<PresenterField<in VerifyLivenessActivity>> = arrayListOf(
        VerifyLivenessPresenterField()
    )

    inner class VerifyLivenessPresenterField :
        PresenterField<VerifyLivenessActivity>("presenter", null, VerifyLivenessActivityPresenter::class.java) {

        override fun providePresenter(delegateView: VerifyLivenessActivity): MvpPresenter<*> {
            // Delegates creation to the activity's providePresenter so that the tracking id from
            // the intent reaches the presenter, and bind then writes the instance into the
            // lateinit field.
            return delegateView.providePresenter()
        }

        override fun bind(delegateView: VerifyLivenessActivity, presenter: MvpPresenter<*>) {
            delegateView.presenter = presenter as VerifyLivenessActivityPresenter
        }
    }
}
