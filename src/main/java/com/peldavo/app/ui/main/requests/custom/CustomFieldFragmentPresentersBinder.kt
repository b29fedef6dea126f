/*
 * Lets Moxy fill CustomFieldFragment's single presenter property. providePresenter builds the
 * presenter through the fragment's createPresenter, and bind casts it and stores it in the
 * fragment's presenter field.
 */
package com.peldavo.app.ui.main.requests.custom

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CustomFieldFragment$$PresentersBinder` : PresenterBinder<CustomFieldFragment>() {
    override fun getPresenterFields(): List<PresenterField<in CustomFieldFragment>> {
        return listOf(
            PresenterFieldBinder()
        )
    }
    inner class PresenterFieldBinder : PresenterField<CustomFieldFragment>("presenter", null, CustomFieldFragmentPresenter::class.java) {
        override fun bind(target: CustomFieldFragment, presenter: MvpPresenter<*>) {
            target.presenter = (presenter as CustomFieldFragmentPresenter)
        }

        override fun providePresenter(delegateTarget: CustomFieldFragment): MvpPresenter<*> {
            return delegateTarget.createPresenter()
        }
    }
}
