/*
 * Describes the terms activity's single presenter property to Moxy. ActivityPresenterField names
 * the property presenter and creates a TermsConditionsActivityPresenter with its no-argument
 * constructor. bind then assigns that presenter, and the cast matches the class given to the
 * field.
 */
package com.peldavo.app.ui.start.terms

import java.util.ArrayList
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TermsConditionsActivity$$PresentersBinder` : PresenterBinder<TermsConditionsActivity>() {

        override fun getPresenterFields(): MutableList<PresenterField<in TermsConditionsActivity>> {
        val presenters = ArrayList<PresenterField<in TermsConditionsActivity>>(1)
        presenters.add(ActivityPresenterField())
        return presenters
    }

        inner class ActivityPresenterField : PresenterField<TermsConditionsActivity>(
        "presenter",
        null,
        TermsConditionsActivityPresenter::class.java
        ) {

            override fun bind(view: TermsConditionsActivity, presenter: MvpPresenter<*>) {
            view.presenter = presenter as TermsConditionsActivityPresenter
        }

            override fun providePresenter(view: TermsConditionsActivity): MvpPresenter<*> {
            return TermsConditionsActivityPresenter()
        }
    }
    }
