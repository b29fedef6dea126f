/*
 * Tells Moxy how to fill VerifyFaceActivity's single presenter field. The field entry names the
 * property, and providePresenter builds a new VerifyFaceActivityPresenter directly, with no launch
 * arguments.
 */
package com.peldavo.app.ui.main.contacts.verify_face

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

class `VerifyFaceActivity$$PresentersBinder` : PresenterBinder<VerifyFaceActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in VerifyFaceActivity>> {
        val list: MutableList<PresenterField<in VerifyFaceActivity>> = ArrayList(1)
        list.add(VerifyFacePresenterField())
        return list
    }

    inner class VerifyFacePresenterField : PresenterField<VerifyFaceActivity>(
        "presenter",
        null,
        VerifyFaceActivityPresenter::class.java
    ) {
        override fun bind(activity: VerifyFaceActivity, presenter: MvpPresenter<*>) {
            // The cast relies on Moxy handing back the presenter that providePresenter created for
            // this field.
            activity.presenter = presenter as VerifyFaceActivityPresenter
        }

        override fun providePresenter(activity: VerifyFaceActivity): MvpPresenter<*> {
            return VerifyFaceActivityPresenter()
        }

    }

}
