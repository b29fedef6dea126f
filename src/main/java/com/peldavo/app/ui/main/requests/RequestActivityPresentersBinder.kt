/*
 * Moxy binder for RequestActivity, with exactly one untagged presenter field named
 * requestActivityPresenter. providePresenter delegates to the activity's own factory.
 */
package com.peldavo.app.ui.main.requests

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `RequestActivity$$PresentersBinder` : PresenterBinder<RequestActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in RequestActivity>> {
        return arrayListOf(
            RequestActivityPresenterField()
        )
    }

    inner class RequestActivityPresenterField : PresenterField<RequestActivity>(
        "requestActivityPresenter", null,
        RequestActivityPresenter::class.java
    ) {

        override fun bind(target: RequestActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if any other presenter type is bound.
            target.requestActivityPresenter = presenter as RequestActivityPresenter
        }

        override fun providePresenter(delegateProvider: RequestActivity): MvpPresenter<*> {
            return delegateProvider.createRequestActivityPresenter()
        }

    }

}
