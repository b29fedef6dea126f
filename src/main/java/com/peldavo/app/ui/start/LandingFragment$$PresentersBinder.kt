/*
 * Lets Moxy create and attach the presenter for LandingFragment. getPresenterFields lists one
 * field description. Its providePresenter builds a new LandingFragmentPresenter, and its bind
 * writes the presenter that Moxy hands back into the fragment's presenter property.
 */
package com.peldavo.app.ui.start

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `LandingFragment$$PresentersBinder` : PresenterBinder<LandingFragment>() {

    override fun getPresenterFields(): List<PresenterField<in LandingFragment>> {
        val presenters = ArrayList<PresenterField<in LandingFragment>>(1)
        presenters.add(PrivacyPolicyPresenterBinding())
        return presenters
    }

    /**
     * The field is named "presenter", has a null tag and is typed to LandingFragmentPresenter.
     */
    inner class PrivacyPolicyPresenterBinding :
        PresenterField<LandingFragment>("presenter", null, LandingFragmentPresenter::class.java) {

        override fun bind(target: LandingFragment, presenter: MvpPresenter<*>?) {
            // The cast throws if Moxy passes null or a presenter of another type.
            target.presenter = (presenter as LandingFragmentPresenter)
        }

        override fun providePresenter(delegateTo: LandingFragment): MvpPresenter<*> {
            return LandingFragmentPresenter()
        }
    }
}
