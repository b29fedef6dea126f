/*
 * Tells Moxy how to fill RateSuggestionActivity's presenter field: it lists a single
 * PresenterField tagged "presenter".
 */
package com.peldavo.app.ui.main.rating

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `RateSuggestionActivity$$PresentersBinder` :
    PresenterBinder<RateSuggestionActivity>() {

    override fun getPresenterFields(): List<PresenterField<in RateSuggestionActivity>> {
        val fields = ArrayList<PresenterField<in RateSuggestionActivity>>(1)
        fields.add(RateSuggestionPresenterField())
        return fields
    }

    inner class RateSuggestionPresenterField :
        PresenterField<RateSuggestionActivity>(
            "presenter", null,
            RateSuggestionActivityPresenter::class.java
        ) {
        /**
         * Casts the presenter Moxy supplies and stores it on the activity.
         */
        override fun bind(
            target: RateSuggestionActivity,
            presenter: MvpPresenter<*>
        ) {
            target.presenter = presenter as RateSuggestionActivityPresenter
        }

        override fun providePresenter(target: RateSuggestionActivity): MvpPresenter<*> {
            return target.createPresenter()
        }
    }
}
