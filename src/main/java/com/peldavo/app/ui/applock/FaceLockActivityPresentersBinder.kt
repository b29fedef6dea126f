/*
 * Tells Moxy how to fill FaceLockActivity.presenter. It declares one field binding named
 * "presenter" with a null tag, which creates a new FaceLockActivityPresenter when Moxy needs one.
 */
package com.peldavo.app.ui.applock

import java.util.ArrayList
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FaceLockActivity$$PresentersBinder` : PresenterBinder<FaceLockActivity>() {
    inner class PresenterFieldBinding : PresenterField<FaceLockActivity>(
        "presenter",
        null,
        FaceLockActivityPresenter::class.java
    ) {
        override fun bind(activity: FaceLockActivity, presenter: MvpPresenter<*>) {
            // The cast assumes the presenter Moxy passes back is the type declared for this field.
            activity.presenter = presenter as FaceLockActivityPresenter
        }

        override fun providePresenter(activity: FaceLockActivity): MvpPresenter<*> {
            return FaceLockActivityPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<in FaceLockActivity>> {
        val presenters = ArrayList<PresenterField<in FaceLockActivity>>(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }
}
