package com.peldavo.app.ui.main.address

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Binds the Moxy presenter to the activity. The field name string must match the
 * addressChooserActivityPresenter property that bind assigns.
 */
class `AddressChooserActivity$$PresentersBinder` : PresenterBinder<AddressChooserActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in AddressChooserActivity>> {
        val list = java.util.ArrayList<PresenterField<in AddressChooserActivity>>(1)
        list.add(AddressChooserActivityPresentersBinder@ this.AddressChooserPresenterField())
        return list
    }  


    inner class AddressChooserPresenterField :
        PresenterField<AddressChooserActivity>("addressChooserActivityPresenter", null, AddressChooserActivityPresenter::class.java) {

        override fun bind(target: AddressChooserActivity, presenter: MvpPresenter<*>) {
            target.addressChooserActivityPresenter = presenter as AddressChooserActivityPresenter
        }

        /**
         * Always builds a fresh presenter, taking nothing from the activity.
         */
        override fun providePresenter(delegated: AddressChooserActivity): MvpPresenter<*> {
            return AddressChooserActivityPresenter()
        }
    }
}
