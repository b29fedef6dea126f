package feature.capture.base.observer

import android.content.Intent

/**
 * Listener of NotificationResultManager: the result of a capture started from a notification.
 */
interface BankCardCaptureView {
    fun onDocumentCapturedFromNotification(requestCode: Int, resultCode: Int, data: Intent?)
}
