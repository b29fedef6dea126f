/*
 * Tells Moxy how to fill TutorialPinFragment's presenter field. One PresenterField tagged
 * "presenter" builds a new TutorialPinFragmentPresenter and assigns it to the fragment after a
 * cast.
 */
package com.peldavo.app.ui.registration

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy finds this class by its name at runtime.
class `TutorialPinFragment$$PresentersBinder` : PresenterBinder<TutorialPinFragment>() {

    override fun getPresenterFields(): List<PresenterField<in TutorialPinFragment>> {
        // Capacity 1 matches the single presenter field added.
        val presenters = ArrayList<PresenterField<in TutorialPinFragment>>(1)
        presenters.add(TutorialPinPresenterField())
        return presenters
    }

    inner class TutorialPinPresenterField :
        PresenterField<TutorialPinFragment>("presenter", null, TutorialPinFragmentPresenter::class.java) {

        override fun bind(target: TutorialPinFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TutorialPinFragmentPresenter
        }

        /**
         * delegateTarget is unused, and every call returns a new presenter.
         */
        override fun providePresenter(delegateTarget: TutorialPinFragment): MvpPresenter<*> {
            return TutorialPinFragmentPresenter()
        }
    }
}
