/*
 * Binds RequestWelcomeFragment's presenter field for Moxy. Its single field binding creates the
 * presenter through the fragment's createPresenter and casts it back into the fragment's presenter
 * property, so a presenter of any other type would fail that cast.
 */
package com.peldavo.app.ui.main.requests.registration

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `RequestWelcomeFragment$$PresentersBinder` : PresenterBinder<RequestWelcomeFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in RequestWelcomeFragment>> =
        mutableListOf(WelcomePresenterBinding())

    inner class WelcomePresenterBinding :
        PresenterField<RequestWelcomeFragment>("presenter", null, RequestWelcomeFragmentPresenter::class.java) {
        override fun bind(target: RequestWelcomeFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RequestWelcomeFragmentPresenter
        }

        override fun providePresenter(target: RequestWelcomeFragment): MvpPresenter<*> = target.createPresenter()
    }
}
