/*
 * Binds AddEmailActivity's single presenter field for Moxy. providePresenter delegates to the
 * activity's createPresenter, so the intent extras reach the presenter's constructor.
 */
package com.peldavo.app.ui.main.email

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

class `AddEmailActivity$$PresentersBinder` : PresenterBinder<AddEmailActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in AddEmailActivity>> {
        val list: MutableList<PresenterField<in AddEmailActivity>> = ArrayList(1)
        list.add(AddEmailPresenterField())
        return list
    }

    inner class AddEmailPresenterField : PresenterField<AddEmailActivity>(
        "presenter",
        null,
        AddEmailActivityPresenter::class.java
    ) {
        override fun bind(activity: AddEmailActivity, presenter: MvpPresenter<*>) {
            // The cast holds because the presenter bound here is the one providePresenter created
            // through createPresenter.
            activity.presenter = presenter as AddEmailActivityPresenter
        }

        override fun providePresenter(activity: AddEmailActivity): MvpPresenter<*> {
            return activity.createPresenter()
        }

    }

}
