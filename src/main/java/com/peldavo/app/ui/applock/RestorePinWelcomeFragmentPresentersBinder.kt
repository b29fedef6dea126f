package com.peldavo.app.ui.applock

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder; the field name "presenter" must match the property in the fragment.
 */
class `RestorePinWelcomeFragment$$PresentersBinder` : PresenterBinder<RestorePinWelcomeFragment>() {

    class RestorePinWelcomePresenterField : PresenterField<RestorePinWelcomeFragment>(
        "presenter",
        null,
        RestorePinWelcomeFragmentPresenter::class.java
    ) {
        override fun bind(target: RestorePinWelcomeFragment, presenter: MvpPresenter<*>) {
            // Moxy hands back the instance made by providePresenter, so the cast matches.
            target.presenter = presenter as RestorePinWelcomeFragmentPresenter
        }

        override fun providePresenter(delegateView: RestorePinWelcomeFragment): MvpPresenter<*> {
            // A new presenter each time Moxy asks; Moxy keeps it across configuration changes.
            return RestorePinWelcomeFragmentPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in RestorePinWelcomeFragment>> {
        return mutableListOf<PresenterField<in RestorePinWelcomeFragment>>(
            RestorePinWelcomePresenterField()
        )
    }
}
