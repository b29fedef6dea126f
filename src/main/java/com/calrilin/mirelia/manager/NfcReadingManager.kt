package com.calrilin.mirelia.manager

import com.galroro.baseui.manager.MvpManager
import com.calrilin.epassport.EPassportData
import feature.doccapture.core.callback.EPassportCallback

/**
 * Forwards each passport read result to the attached result listeners through emitAction.
 */
class NfcReadingManager : MvpManager<EPassportCallback>(), EPassportCallback {

  override fun onDataRead(data: EPassportData) {
    emitAction { listener -> listener.onDataRead(data) }
  }
}
