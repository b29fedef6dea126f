/*
 * Tells Moxy how to fill the fragment's presenter field, registering one entry with tag
 * "presenter". bind casts the supplied presenter to NfcDocumentKeyFormFragmentPresenter and stores
 * it. providePresenter defers to the fragment's own providePresenter, so the constructor gets its
 * dependencies and analytics context.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `NfcDocumentKeyFormFragment$$PresentersBinder` : PresenterBinder<NfcDocumentKeyFormFragment>() {

    override fun getPresenterFields(): List<PresenterField<in NfcDocumentKeyFormFragment>> {
        return arrayListOf(FragmentPresenterField())
    }

    inner class FragmentPresenterField :
        PresenterField<NfcDocumentKeyFormFragment>(
            "presenter",
            null,
            NfcDocumentKeyFormFragmentPresenter::class.java
        ) {
        override fun bind(view: NfcDocumentKeyFormFragment, presenter: MvpPresenter<*>) {
            view.presenter = presenter as NfcDocumentKeyFormFragmentPresenter
        }

        override fun providePresenter(delegateTagObject: NfcDocumentKeyFormFragment) =
            delegateTagObject.providePresenter()
    }
}
