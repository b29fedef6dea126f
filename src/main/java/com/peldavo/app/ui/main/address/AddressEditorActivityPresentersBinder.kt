package com.peldavo.app.ui.main.address

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `AddressEditorActivity$$PresentersBinder` : PresenterBinder<AddressEditorActivity>() {

    override fun getPresenterFields(): List<PresenterField<in AddressEditorActivity>> {

        val list = java.util.ArrayList<PresenterField<in AddressEditorActivity>>(1)
        list.add(AddressEditorActivityPresentersBinder@ this.AddressEditorPresenterField())
        return list
    }  


    /**
     * The field name must match the activity's presenter property that bind assigns.
     */
    inner class AddressEditorPresenterField :
        PresenterField<AddressEditorActivity>("presenter", null, AddressEditorActivityPresenter::class.java) {

        override fun bind(target: AddressEditorActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AddressEditorActivityPresenter
        }

        override fun providePresenter(delegated: AddressEditorActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
