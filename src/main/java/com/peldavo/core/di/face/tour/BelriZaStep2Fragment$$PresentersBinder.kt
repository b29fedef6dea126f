/*
 * getPresenterFields gives Moxy a single field binding for the fragment. When Moxy needs a
 * presenter, the binding builds a new one without reading anything from the fragment, and bind
 * casts it into the fragment's field.
 */
package com.peldavo.core.di.face.tour

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/** Moxy's binder for BelriZaStep2Fragment: its @InjectPresenter field "presenter". */
internal class `BelriZaStep2Fragment$$PresentersBinder` : PresenterBinder<BelriZaStep2Fragment>() {
    override fun getPresenterFields(): List<PresenterField<in BelriZaStep2Fragment>> = listOf(PresenterFieldBinding())

    inner class PresenterFieldBinding : PresenterField<BelriZaStep2Fragment>("presenter", null, BelriZaStep2FragmentPresenter::class.java) {
        override fun bind(target: BelriZaStep2Fragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BelriZaStep2FragmentPresenter
        }

        // Unlike the step 1 binder, this does not ask the fragment to create its presenter.
        override fun providePresenter(delegated: BelriZaStep2Fragment): MvpPresenter<*> = BelriZaStep2FragmentPresenter()
    }
}
