/*
 * Lets Moxy attach the fragment's one presenter field. getPresenterFields returns a single
 * PresenterField tagged "presenter". That field gets its instance from the fragment's
 * createPresenter and writes it back into the fragment's presenter property.
 */
package com.calrilin.mirelia.ui.country

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SelectCountryFragment$$PresentersBinder` : PresenterBinder<SelectCountryFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in SelectCountryFragment>> {
        val result = arrayListOf<PresenterField<in SelectCountryFragment>>()
        result.add(PresenterFieldBinder())
        return result
    }

    inner class PresenterFieldBinder : PresenterField<SelectCountryFragment>("presenter", null, com.calrilin.mirelia.ui.country.SelectCountryFragmentPresenter::class.java) {

        override fun providePresenter(delegateProvider: SelectCountryFragment): MvpPresenter<*> {
            return delegateProvider.createPresenter()
        }

        /**
         * The cast throws if the stored presenter is not a SelectCountryFragmentPresenter.
         */
        override fun bind(`object`: SelectCountryFragment, presenter: MvpPresenter<*>) {`object`.presenter = presenter as com.calrilin.mirelia.ui.country.SelectCountryFragmentPresenter
        }
    }
}
