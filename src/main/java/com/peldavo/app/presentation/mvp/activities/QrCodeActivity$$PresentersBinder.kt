/*
 * Tells Moxy how to fill QrCodeActivity's presenter field. The binder lists one field, and each
 * field creates a new QrCodeActivityPresenter. Moxy then hands the presenter back through bind,
 * which assigns it to the activity's presenter property.
 */
package com.peldavo.app.presentation.mvp.activities

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `QrCodeActivity$$PresentersBinder` : PresenterBinder<QrCodeActivity>() {

    override fun getPresenterFields(): List<PresenterField<in QrCodeActivity>> {
        val presenters = ArrayList<PresenterField<in QrCodeActivity>>(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    /**
     * The field tag is "presenter" and the presenter type is null. The class argument must match
     * the cast in bind, or the assignment fails with a ClassCastException.
     */
    inner class PresenterFieldBinding() : PresenterField<QrCodeActivity>("presenter", null, QrCodeActivityPresenter::class.java) {
        override fun bind(target: QrCodeActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as QrCodeActivityPresenter
        }

        override fun providePresenter(delegateView: QrCodeActivity): MvpPresenter<*> {
            return QrCodeActivityPresenter()
        }
    }

}
