/*
 * Tells the MVP framework that ExternalUrlFragment has one presenter field. The presenter is
 * created through the fragment's providePresenter, and the field binds it back into the fragment's
 * presenter property.
 */
package com.peldavo.app.ui.webview.external

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ExternalUrlFragment$$PresentersBinder` : PresenterBinder<ExternalUrlFragment>() {

    override fun getPresenterFields(): List<PresenterField<in ExternalUrlFragment>> {
        val presenters = ArrayList<PresenterField<in ExternalUrlFragment>>(1)
        presenters.add(ExternalUrlPresenterField())
        return presenters
    }

    inner class ExternalUrlPresenterField : PresenterField<ExternalUrlFragment>(
        "presenter", null, ExternalUrlPresenter::class.java
    ) {
        override fun bind(delegated: ExternalUrlFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter below always returns an
            // ExternalUrlPresenter.
            delegated.presenter = presenter as ExternalUrlPresenter
        }

        override fun providePresenter(delegated: ExternalUrlFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
