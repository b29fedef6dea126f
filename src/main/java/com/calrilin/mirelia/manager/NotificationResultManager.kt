package com.calrilin.mirelia.manager

import android.content.Intent
import com.galroro.baseui.manager.MvpManager
import results.ActivityResultListener

/**
 * Relays a notification's activity result, whose data may be null, unchanged to the attached
 * listeners.
 */
class NotificationResultManager : MvpManager<ActivityResultListener>(), ActivityResultListener {

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    emitAction { it.onActivityResult(requestCode, resultCode, data) }
  }
}
