package app.capture

import app.nfc.PassportData

/** Hears the data read off a passport chip (managers.NfcManager). */
interface NfcCallback {
    fun onPassportData(data: PassportData)
}
