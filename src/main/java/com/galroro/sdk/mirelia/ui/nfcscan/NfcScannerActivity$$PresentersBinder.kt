/*
 * Tells Moxy how to fill the activity's one presenter field. The binding gets the presenter from
 * the activity's providePresenter method and assigns it to the activity's presenter property with
 * a cast. getPresenterFields returns a list holding only that binding.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

open class `NfcScannerActivity$$PresentersBinder`: PresenterBinder<NfcScannerActivity>() {
    inner class PresenterFieldBinding : PresenterField<NfcScannerActivity>(
            "presenter",
            null,
            NfcScannerActivityPresenter::class.java
        ) {
        override fun providePresenter(target: NfcScannerActivity): MvpPresenter<*>? = target.providePresenter()

        override fun bind(target: NfcScannerActivity, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as NfcScannerActivityPresenter
        }
    }

    override fun getPresenterFields() = listOf<PresenterField<in NfcScannerActivity>>(PresenterFieldBinding())
}
