/*
 * Forwards each EPassportData from onDataRead to a DocumentCaptureResultViewState listener by
 * wrapping the call in an action for emitAction.
 */
package com.calrilin.mirelia.manager

import com.galroro.baseui.manager.MvpManager
import com.calrilin.epassport.EPassportData
import feature.capture.base.observer.DocumentCaptureResultViewState

class NfcReadingManager : MvpManager<DocumentCaptureResultViewState>(), DocumentCaptureResultViewState {

  override fun onDataRead(data: EPassportData) {
    emitAction { listener -> listener.onDataRead(data) }
  }
}
