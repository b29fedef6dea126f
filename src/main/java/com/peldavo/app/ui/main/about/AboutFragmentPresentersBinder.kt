/*
 * Moxy presenter binder for AboutFragment. Its single field binding names the presenter field and
 * creates a new AboutFragmentPresenter whenever Moxy asks for one. It then assigns the presenter
 * Moxy hands back to the fragment's lateinit field.
 */
package com.peldavo.app.ui.main.about

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * [PresenterBinder] for [AboutFragment] fields annotated with [InjectPresenter]
 */
class `AboutFragment$$PresentersBinder` : PresenterBinder<AboutFragment>() {
    inner class PresenterFieldBinding :
        PresenterField<AboutFragment>("presenter", null, AboutFragmentPresenter::class.java) {
        override fun bind(target: AboutFragment, presenter: MvpPresenter<*>) {
            // The cast expects the presenter made by providePresenter; any other type would throw
            // ClassCastException.
            target.presenter = presenter as AboutFragmentPresenter
        }

        override fun providePresenter(delegateTarget: AboutFragment): MvpPresenter<*> {
            return AboutFragmentPresenter()
        }
    }

    /**
     * Returns a fresh list holding one binding per call.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in AboutFragment>> {
        return mutableListOf<PresenterField<in AboutFragment>>().apply {
            add(
                PresenterFieldBinding()
            )
        }
    }
}
