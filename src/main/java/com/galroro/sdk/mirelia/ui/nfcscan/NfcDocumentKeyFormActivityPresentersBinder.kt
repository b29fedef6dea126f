/*
 * Tells Moxy how to fill the activity's presenter field, using one entry with tag "presenter" and
 * the presenter class. bind stores the instance Moxy hands over, cast to
 * NfcDocumentKeyFormActivityPresenter. When Moxy needs a new presenter, providePresenter creates
 * one with no arguments.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `NfcDocumentKeyFormActivity$$PresentersBinder` : PresenterBinder<NfcDocumentKeyFormActivity>() {

    override fun getPresenterFields(): List<PresenterField<in NfcDocumentKeyFormActivity>> {
        return arrayListOf(ActivityPresenterField())
    }

    inner class ActivityPresenterField :
        PresenterField<NfcDocumentKeyFormActivity>(
            "presenter",
            null,
            NfcDocumentKeyFormActivityPresenter::class.java
        ) {
        override fun bind(view: NfcDocumentKeyFormActivity, presenter: MvpPresenter<*>) {
            view.presenter = presenter as NfcDocumentKeyFormActivityPresenter
        }

        override fun providePresenter(delegateTagObject: NfcDocumentKeyFormActivity) =
            NfcDocumentKeyFormActivityPresenter()
    }
}
