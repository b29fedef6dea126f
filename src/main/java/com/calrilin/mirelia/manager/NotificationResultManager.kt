/*
 * Acts as a BankCardCaptureView and forwards each notification capture result to a listener
 * through emitAction, passing the request code, result code and nullable Intent unchanged.
 */
package com.calrilin.mirelia.manager

import android.content.Intent
import com.galroro.baseui.manager.MvpManager
import feature.capture.base.observer.BankCardCaptureView

class NotificationResultManager : MvpManager<BankCardCaptureView>(), BankCardCaptureView {

  override fun onDocumentCapturedFromNotification(requestCode: Int, resultCode: Int, data: Intent?) {
    emitAction { it.onDocumentCapturedFromNotification(requestCode, resultCode, data) }
  }
}
