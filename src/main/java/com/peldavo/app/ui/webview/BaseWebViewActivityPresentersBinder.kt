/*
 * Tells Moxy how to fill BaseWebViewActivity's presenter field. It lists one field binding, which
 * creates the presenter through the activity's buildPresenter and writes it back into the
 * activity's presenter property.
 */
package com.peldavo.app.ui.webview

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BaseWebViewActivity$$PresentersBinder` : PresenterBinder<BaseWebViewActivity>() {

    override fun getPresenterFields(): List<PresenterField<in BaseWebViewActivity>> {
        val field = ArrayList<PresenterField<in BaseWebViewActivity>>(1)
        field.add(PresenterFieldBinding())
        return field
    }

    inner class PresenterFieldBinding : PresenterField<BaseWebViewActivity>("presenter", null, BaseWebViewActivityPresenter::class.java) {

        override fun bind(liveActivity: BaseWebViewActivity, presenter: MvpPresenter<*>) {
            liveActivity.presenter = presenter as BaseWebViewActivityPresenter
        }

        /**
         * Delegating here means the presenter is built from the launching intent's extras.
         */
        override fun providePresenter(activity: BaseWebViewActivity): MvpPresenter<*> {
            return activity.buildPresenter()
        }

    }

}
