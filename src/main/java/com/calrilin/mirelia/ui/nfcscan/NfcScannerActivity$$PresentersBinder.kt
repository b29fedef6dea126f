/*
 * Connects the activity's presenter field to Moxy. A single PresenterField named "presenter" gets
 * its instance from the activity's providePresenter() and writes it back into the activity's
 * lateinit field through bind.
 */
package com.calrilin.mirelia.ui.nfcscan

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `NfcScannerActivity$$PresentersBinder` : PresenterBinder<NfcScannerActivity>() {

    inner class PresenterFieldBinding : PresenterField<NfcScannerActivity>(
        "presenter",
        null,
        NfcScannerActivityPresenter::class.java
    ) {
        override fun bind(target: NfcScannerActivity, presenter: MvpPresenter<*>) {
            // The cast only holds because this field is declared with NfcScannerActivityPresenter
            // as its presenter class.
            target.presenter = presenter as NfcScannerActivityPresenter
        }

        override fun providePresenter(target: NfcScannerActivity): MvpPresenter<*> =
            target.providePresenter()
    }

    override fun getPresenterFields(): MutableList<PresenterField<in NfcScannerActivity>> {
        val binding: MutableList<PresenterField<in NfcScannerActivity>> =
            ArrayList(1)
        // The list has exactly one entry, because the activity has one @InjectPresenter field.
        binding.add(PresenterFieldBinding())

        return binding
    }
}
