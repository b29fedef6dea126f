package documents

import android.content.Context
import androidx.core.app.NotificationCompat
import app.documents.DocumentSyncStatusItem

/**
 * Receives the document processing statuses and keeps the document notifications in step with
 * them (notifications.DocumentNotificationManager).
 */
interface DocumentStatusNotifier {
    fun onSyncStatuses(statuses: List<DocumentSyncStatusItem>)

    fun dismissAlert()

    /** Hands the notification of a document still in progress, if any, to showWith. */
    fun showLastInProgress(context: Context, showWith: (Int, NotificationCompat.Builder) -> Unit)

    fun dismissReadyNotification()

    fun cancelAlertForPendingDocument(documentId: Long)
}
