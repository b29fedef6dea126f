/*
 * Registers the fragment's single presenter field, named presenter, with Moxy and assigns
 * presenters to it by cast.
 */
package com.calrilin.mirelia.ui.nfcscan

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

class `NfcDocumentKeyFormFragment$$PresentersBinder`: PresenterBinder<NfcDocumentKeyFormFragment>() {

    override fun getPresenterFields(): List<PresenterField<in NfcDocumentKeyFormFragment>> =
        ArrayList<PresenterField<in NfcDocumentKeyFormFragment>>(1).apply { add(PresenterFieldBinder()) }

    inner class PresenterFieldBinder: PresenterField<NfcDocumentKeyFormFragment>("presenter",
null, NfcDocumentKeyFormFragmentPresenter::class.java) {

    override fun bind(delegated: NfcDocumentKeyFormFragment, presenter: MvpPresenter<*>)
{
    delegated.presenter = presenter as NfcDocumentKeyFormFragmentPresenter
}

/**
 * Delegates to the fragment's providePresenter, so construction needs the fragment's arguments and
 * the app component to be ready.
 */
override fun providePresenter(delegated: NfcDocumentKeyFormFragment): MvpPresenter<*>
= delegated.providePresenter()
}
}
