/*
 * Connects AddressEditorFragment to its presenter for Moxy: it declares one presenter field,
 * builds the presenter through the fragment's createPresenter and assigns the instance Moxy hands
 * back to the fragment's presenter property.
 */
package com.peldavo.app.ui.main.address

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy locates this class by its name
class `AddressEditorFragment$$PresentersBinder` : PresenterBinder<AddressEditorFragment>() {
    override fun getPresenterFields(): List<PresenterField<in AddressEditorFragment>> {
        return arrayListOf(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<AddressEditorFragment>("presenter", null, AddressEditorFragmentPresenter::class.java) {
        override fun bind(activity: AddressEditorFragment, presenter: MvpPresenter<*>?) {
            // The cast holds because this field is declared for AddressEditorFragmentPresenter.
            activity.presenter = presenter as AddressEditorFragmentPresenter
        }

        override fun providePresenter(activity: AddressEditorFragment): MvpPresenter<*> {
            return activity.createPresenter()
        }
    }
}
