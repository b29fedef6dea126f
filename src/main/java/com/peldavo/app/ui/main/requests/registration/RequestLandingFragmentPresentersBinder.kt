/*
 * Binds RequestLandingFragment's presenter field for Moxy. getPresenterFields lists a single field
 * binding, whose providePresenter delegates to the fragment's createPresenter and whose bind casts
 * the result into the fragment's presenter property.
 */
package com.peldavo.app.ui.main.requests.registration

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `RequestLandingFragment$$PresentersBinder` : PresenterBinder<RequestLandingFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in RequestLandingFragment>> =
        mutableListOf(LandingPresenterBinding())

    inner class LandingPresenterBinding :
        PresenterField<RequestLandingFragment>("presenter", null, RequestLandingFragmentPresenter::class.java) {
        override fun bind(target: RequestLandingFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RequestLandingFragmentPresenter
        }

        override fun providePresenter(target: RequestLandingFragment): MvpPresenter<*> = target.createPresenter()
    }
}
