/*
 * Lets Moxy fill the presenter property of OrganizeActivity: its one field entry, tagged
 * "presenter" with no id, builds an OrganizePresenter through the activity's own factory method
 * and then assigns it back.
 */
package com.peldavo.app.ui.main.contacts.organize

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Helper class for injecting presenters to the [OrganizeActivity]
 */
class `OrganizeActivity$$PresentersBinder` : PresenterBinder<OrganizeActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in OrganizeActivity>> {
        return mutableListOf(ActivityPresenterField())
    }

    /**
     * Presenter Field of the [OrganizeActivity]
     */
    inner class ActivityPresenterField : PresenterField<OrganizeActivity>(
            "presenter",
            null,
            OrganizePresenter::class.java
    ) {

        override fun bind(host: OrganizeActivity?, presenter: MvpPresenter<*>?) {
            // The cast holds because the field declares OrganizePresenter as its presenter class;
            // a null host throws here.
            host!!.presenter = presenter as OrganizePresenter
        }

        override fun providePresenter(host: OrganizeActivity?): MvpPresenter<*> {
            return host!!.providePresenter()
        }
    }
}
