package feature.doccapture.core.callback

import com.calrilin.epassport.EPassportData

/** Hears the data read off a passport chip, relayed by com.calrilin.mirelia.manager.NfcReadingManager. */
interface EPassportCallback {
    fun onDataRead(data: EPassportData)
}
