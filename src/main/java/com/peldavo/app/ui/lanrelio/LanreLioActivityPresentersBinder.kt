/*
 * Tells Moxy how to fill LanreLioActivity's @InjectPresenter field. One PresenterField names the
 * "presenter" field, with no tag and with the LanreLioActivityPresenter class. It builds a new
 * presenter with no arguments, and bind stores the presenter Moxy hands back in the activity.
 */
package com.peldavo.app.ui.lanrelio

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `LanreLioActivity$$PresentersBinder` : PresenterBinder<LanreLioActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in LanreLioActivity>> =
        mutableListOf(ActivityPresenterField())

    inner class ActivityPresenterField : PresenterField<LanreLioActivity>(
        "presenter", null, LanreLioActivityPresenter::class.java
    ) {
        override fun bind(
            activity: LanreLioActivity,
            presenter: MvpPresenter<*>
        ) {
            // The cast expects the type named in the constructor; any other presenter type throws
            // ClassCastException.
            activity.presenter = presenter as LanreLioActivityPresenter
        }

        override fun providePresenter(activity: LanreLioActivity): MvpPresenter<*> =
            LanreLioActivityPresenter()

    }

}
