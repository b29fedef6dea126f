/*
 * Callback that hands each NFC scan result it receives to the presenter's setNfcKey.
 */
package com.galroro.sdk.mirelia.ui

import app.nfc.NfcScanResult

class MrzDataConsumer(private val presenter: DocumentCaptureFragmentPresenter) : Function1<NfcScanResult, Unit> {
  override fun invoke(result: NfcScanResult) {
    presenter.setNfcKey(result)
  }
}
