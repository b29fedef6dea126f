package managers

import app.capture.NfcCallback
import app.nfc.PassportData

/**
 * Hands the data that NfcScannerActivity read off a passport chip to the capture screen that
 * waits for it (DocumentCaptureActivity's callback). A result read while no callback is set is
 * kept and delivered when one is set.
 */
class NfcManager {
    private var callback: NfcCallback? = null
    private var pending: PassportData? = null

    @Synchronized
    fun setCallback(callback: NfcCallback?) {
        this.callback = callback
        val data = pending
        if (callback != null && data != null) {
            pending = null
            callback.onPassportData(data)
        }
    }

    @Synchronized
    fun saveReadResult(data: PassportData) {
        val current = callback
        if (current == null) pending = data else current.onPassportData(data)
    }
}
