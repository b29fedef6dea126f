/*
 * Moxy presenter binder for AboutActivity. Its single field binding names the presenter field and
 * creates a new AboutActivityPresenter whenever Moxy asks for one. It then assigns the presenter
 * Moxy hands back to the activity's lateinit field.
 */
package com.peldavo.app.ui.main.about

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * [PresenterBinder] for [AboutActivity] fields annotated with [InjectPresenter]
 */
class `AboutActivity$$PresentersBinder` : PresenterBinder<AboutActivity>() {
    inner class PresenterFieldBinding :
        PresenterField<AboutActivity>("presenter", null, AboutActivityPresenter::class.java) {
        override fun bind(target: AboutActivity, presenter: MvpPresenter<*>) {
            // The cast expects the presenter made by providePresenter; any other type would throw
            // ClassCastException.
            target.presenter = presenter as AboutActivityPresenter
        }

        override fun providePresenter(delegateTarget: AboutActivity): MvpPresenter<*> {
            return AboutActivityPresenter()
        }
    }

    /**
     * Returns a fresh list holding one binding per call.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in AboutActivity>> {
        return mutableListOf<PresenterField<in AboutActivity>>().apply {
            add(
                PresenterFieldBinding()
            )
        }
    }
}
