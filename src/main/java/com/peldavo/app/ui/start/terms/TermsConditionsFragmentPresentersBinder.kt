/*
 * Describes the terms fragment's single presenter property to Moxy. FragmentPresenterField names
 * the property presenter and builds a TermsConditionsFragmentPresenter with its no-argument
 * constructor. bind then assigns that presenter, using a cast that matches the class declared to
 * the field.
 */
package com.peldavo.app.ui.start.terms

import java.util.ArrayList
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TermsConditionsFragment$$PresentersBinder` : PresenterBinder<TermsConditionsFragment>() {

        override fun getPresenterFields(): MutableList<PresenterField<in TermsConditionsFragment>> {
        val presenters = ArrayList<PresenterField<in TermsConditionsFragment>>(1)
        presenters.add(FragmentPresenterField())
        return presenters
    }

        inner class FragmentPresenterField : PresenterField<TermsConditionsFragment>(
        "presenter",
        null,
        TermsConditionsFragmentPresenter::class.java
        ) {

            override fun bind(view: TermsConditionsFragment, presenter: MvpPresenter<*>) {
            view.presenter = presenter as TermsConditionsFragmentPresenter
        }

            override fun providePresenter(view: TermsConditionsFragment): MvpPresenter<*> {
            return TermsConditionsFragmentPresenter()
        }
    }
    }
