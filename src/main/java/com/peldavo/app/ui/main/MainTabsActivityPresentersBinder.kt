/*
 * Binds the activity's single Moxy presenter field: it names the field, creates a new
 * MainTabsActivityPresenter when Moxy asks for one, and writes that instance into the activity's
 * presenter property.
 */
package com.peldavo.app.ui.main

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

class `MainTabsActivity$$PresentersBinder` : PresenterBinder<MainTabsActivity>() {

    inner class PresenterFieldBinding : PresenterField<MainTabsActivity>(
        "presenter", null, MainTabsActivityPresenter::class.java) {
        /**
         * The cast assumes Moxy passes in the presenter this field created.
         */
        override fun bind(target: MainTabsActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as MainTabsActivityPresenter
        }

        override fun providePresenter(delegateView: MainTabsActivity): MvpPresenter<*> {
            return MainTabsActivityPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in MainTabsActivity>> {
        val presenters = ArrayList<PresenterField<in MainTabsActivity>>(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }
}
