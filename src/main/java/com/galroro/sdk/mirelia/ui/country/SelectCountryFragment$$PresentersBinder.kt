/*
 * Tells Moxy how to fill the fragment's presenter property: a single field binding asks the
 * fragment to build the presenter through createPresenter and then stores the result, cast to
 * SelectCountryFragmentPresenter, in that property.
 */
package com.galroro.sdk.mirelia.ui.country

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SelectCountryFragment$$PresentersBinder` : PresenterBinder<SelectCountryFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in SelectCountryFragment>> {
        val result = ArrayList<PresenterField<in SelectCountryFragment>>(1)
        result.add(PresenterFieldBinding())
        return result
    }

    inner class PresenterFieldBinding : PresenterField<SelectCountryFragment>(
        "presenter",
        null,
        SelectCountryFragmentPresenter::class.java
    ) {

        override fun bind(target: SelectCountryFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over a presenter of any other
            // class.
            target.presenter = presenter as SelectCountryFragmentPresenter
        }

        override fun providePresenter(delegateTarget: SelectCountryFragment): MvpPresenter<*> {
            return delegateTarget.createPresenter()
        }
    }
}
