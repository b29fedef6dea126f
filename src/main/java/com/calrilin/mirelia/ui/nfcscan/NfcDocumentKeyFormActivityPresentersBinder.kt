/*
 * Tells Moxy that NfcDocumentKeyFormActivity has one presenter field, named presenter, and defines
 * how to build a presenter for it and how to assign it.
 */
package com.calrilin.mirelia.ui.nfcscan

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

class `NfcDocumentKeyFormActivity$$PresentersBinder`: PresenterBinder<NfcDocumentKeyFormActivity>() {

    override fun getPresenterFields(): List<PresenterField<in NfcDocumentKeyFormActivity>> =
        ArrayList<PresenterField<in NfcDocumentKeyFormActivity>>(1).apply { add(PresenterFieldBinder()) }

    inner class PresenterFieldBinder: PresenterField<NfcDocumentKeyFormActivity>("presenter",
null, NfcDocumentKeyFormActivityPresenter::class.java) {

    override fun bind(delegated: NfcDocumentKeyFormActivity, presenter: MvpPresenter<*>)
{
    // The cast holds because the field is declared with NfcDocumentKeyFormActivityPresenter as its
    // presenter class.
    delegated.presenter = presenter as NfcDocumentKeyFormActivityPresenter
}

/**
 * Builds the presenter with its no-argument constructor; the activity declares no provider method
 * of its own.
 */
override fun providePresenter(delegated: NfcDocumentKeyFormActivity): MvpPresenter<*>
= NfcDocumentKeyFormActivityPresenter()
}
}
