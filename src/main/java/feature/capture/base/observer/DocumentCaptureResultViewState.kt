package feature.capture.base.observer

import com.calrilin.epassport.EPassportData

/**
 * Listener of NfcReadingManager: the data read from a passport chip.
 */
interface DocumentCaptureResultViewState {
    fun onDataRead(data: EPassportData)
}
