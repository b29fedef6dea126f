/*
 * Tells Moxy how to fill PhoneChooserFragment's presenter field. It registers a single
 * PresenterField named presenter, with a null tag and type PhoneChooserFragmentPresenter. That
 * field creates the presenter through the fragment's providePresenter, which reads the arguments
 * set by newInstance, and on bind it casts the presenter into the fragment's field.
 */
package com.peldavo.app.ui.main.profile.chooser.phone

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PhoneChooserFragment$$PresentersBinder` : PresenterBinder<PhoneChooserFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in PhoneChooserFragment>> {
        return arrayListOf(FragmentPresenterFieldBinder())
    }

    inner class FragmentPresenterFieldBinder
        : PresenterField<PhoneChooserFragment>("presenter", null, PhoneChooserFragmentPresenter::class.java) {
        override fun bind(target: PhoneChooserFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as PhoneChooserFragmentPresenter
        }

        override fun providePresenter(delegated: PhoneChooserFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
