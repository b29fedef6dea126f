/*
 * Lets Moxy fill the presenter property of OrganizeFragment: its one field entry, tagged
 * "presenter" with no id, obtains an OrganizeFragmentPresenter from the fragment's factory method
 * and then assigns it.
 */
package com.peldavo.app.ui.main.contacts.organize

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Helper class for injecting presenters to the [OrganizeFragment]
 */
class `OrganizeFragment$$PresentersBinder` : PresenterBinder<OrganizeFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in OrganizeFragment>> {
        return mutableListOf(FragmentPresenterField())
    }

    /**
     * Presenter Field of the [OrganizeFragment]
     */
    inner class FragmentPresenterField : PresenterField<OrganizeFragment>(
            "presenter",
            null,
            OrganizeFragmentPresenter::class.java
    ) {

        override fun bind(host: OrganizeFragment?, presenter: MvpPresenter<*>?) {
            // The cast matches the presenter class declared above; a null host throws.
            host!!.presenter = presenter as OrganizeFragmentPresenter
        }

        override fun providePresenter(host: OrganizeFragment?): MvpPresenter<*> {
            return host!!.providePresenter()
        }
    }
}
