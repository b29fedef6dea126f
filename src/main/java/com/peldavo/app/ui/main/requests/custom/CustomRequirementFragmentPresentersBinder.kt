/*
 * Lets the presenter library reach the fragment's single presenter: it builds one through
 * createPresenter and assigns it to the fragment's presenter property.
 */
package com.peldavo.app.ui.main.requests.custom

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CustomRequirementFragment$$PresentersBinder` : PresenterBinder<CustomRequirementFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in CustomRequirementFragment>> {
        // Sized for the one presenter field the fragment declares.
        val presenterFields = ArrayList<PresenterField<in CustomRequirementFragment>>(1)
        presenterFields.add(PresenterBinding())
        return presenterFields
    }

    inner class PresenterBinding : PresenterField<CustomRequirementFragment>(
        "presenter",
        null,
        CustomRequirementFragmentPresenter::class.java,
    ) {
        public override fun bind(target: CustomRequirementFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as CustomRequirementFragmentPresenter
        }

        public override fun providePresenter(delegated: CustomRequirementFragment?): MvpPresenter<*> {
            // The !! assumes a fragment instance is always supplied here.
            return delegated!!.createPresenter()
        }
    }
}
