/*
 * Keeps three maps of documents, keyed by capture id, for documents in progress, ready, or
 * carrying an alert command, and turns them into Android notifications with fixed ids.
 * onSyncStatuses puts each reported document into one map according to its SyncStatus and notes
 * whether a new alert appeared. updateAlert, updateReady and updateInProgress then choose to
 * cancel, show a single notification or show a group notification from the map sizes. Each show
 * method reads three preference flags, posts only when they allow it, and opens the registration
 * request screen when a request or registration is pending. The cancel methods remove entries and
 * rerun the matching update.
 */
package notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import app.document.getButtonLabel
import app.capture2.Document
import documents.DocumentStatusNotifier
import app.documents.DocumentSyncStatusItem
import app.documents3.DocumentManager
import app.documents2.DocumentCaptureHelper
import javax.inject.Provider
import app.di2.IntentFactory
import app.status.AppStatusManager2
import app.status.NotificationUtils
import app.documents.storage.DocumentStorage
import app.core.support.AppLogger
import app.core.support.PreferencesStore
import app.core.text.StringCase

import com.galroro.sdk.mirelia.processing.DocumentAlertAction
import com.galroro.sdk.mirelia.processing.InteractionCommand
import com.galroro.sdk.mirelia.processing.InteractionCommand.ButtonType
import com.galroro.sdk.mirelia.processing.InteractionCommand.CommandHandlerMode
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.mirelia.processing.SyncStatus
import com.calrilin.R
import com.peldavo.app.ui.main.requests.registration.RegistrationRequestActivity

import java.util.Locale

/**
 * DocumentStorage comes through a Provider, and get() is called at every lookup, so storage is
 * resolved when a notification is built and not when the manager is created.
 */
class DocumentNotificationManager(
    private val context: Context,
    private val notificationUtils: NotificationUtils,
    private val intentProvider: IntentFactory,
    private val appStatusManager: AppStatusManager2,
    private val preferences: PreferencesStore,
    private val documentStorage: Provider<DocumentStorage>
) : DocumentStatusNotifier {
    /**
     * Set only through setSuppressAlerts; while true, onSyncStatuses never raises showAlert, so a
     * single alert posts at priority 0 without sound defaults.
     */
    private var suppressAlerts = false
    /**
     * One-shot flag set per sync batch and reset by updateAlert after every run, so
     * publishStatuses and the cancel methods repost an alert quietly.
     */
    private var showAlert = false
    /**
     * After onSyncStatuses handles a document, it sits in at most one of these three maps, because
     * each status branch adds to one map and removes from the other two.
     */
    private val inProgressDocuments = HashMap<Long, Document>()
    /**
     * Holds the command from an Error status; the map size picks a cancelled, single or group
     * alert.
     */
    private val alertCommands = HashMap<Long, InteractionCommand>()
    private val readyDocuments = HashMap<Long, Document>()

    /**
     * The group alert shows only the count, and tapping it opens the list screen or the
     * registration request screen, not a particular document.
     */
    private fun showGroupAlert(size: Int) {
        log("Notification: showNotificationGroupDocumentsAlert for %d documents", size)
        // The same three flags gate every notification here. If the main screen has not been shown
        // and nothing is pending, only a debug line is logged, and an earlier notification with
        // the same id stays on screen.
        val requestPending = preferences.getBoolean(PREF_FEEDS_INQUIRY_PENDING, false)
        val mainScreenShown = preferences.getBoolean(PREF_MAIN_SCREEN_SHOWN, false)
        val registrationInProgress = preferences.getBoolean(PREF_REQUEST_REGISTRATION_IN_PROGRESS, false)
        val navigateToRequest = requestPending || registrationInProgress
        if (mainScreenShown || navigateToRequest) {
            val builder = notificationUtils.getNotificationBuilder(context).apply {
                setSmallIcon(R.drawable.folio_bui_icon_logo_24)
                setColor(ContextCompat.getColor(context, R.color.folio_bui_color_primary))
                setContentTitle(context.getString(R.string.documents_require_attention, size))
                setDefaults(-1)
                setOnlyAlertOnce(true)
                setAutoCancel(true)
            }
            // A pending request or registration wins over the list screen even when the main
            // screen was already shown.
            val intent = if (navigateToRequest) {
                RegistrationRequestActivity.createIntent(context, null, NOTIFICATION_ALERT_ID)
            } else {
                intentProvider.newListIntent(context, NOTIFICATION_ALERT_ID)
            }
            // The intent factories return a nullable Intent; the !! makes a null here throw
            // instead of posting.
            intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // currentTimeMillis is cut to Int, which wraps, but only the value's difference from
            // earlier posts matters for the request code.
            val pIntent = PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
            builder.setContentIntent(pIntent)
            notificationUtils.notify(NOTIFICATION_ALERT_ID, builder)
        } else {
            AppLogger.logDebugWithPriority(TAG, "Ignoring document notification")
        }
    }

    /**
     * Works like showGroupAlert but uses the verified title, a large icon and the ready id.
     */
    private fun showGroupReady(size: Int) {
        log("Notification: showNotificationGroupDocumentsReady for %d documents", size)

        val requestPending = preferences.getBoolean(PREF_FEEDS_INQUIRY_PENDING, false)
        val mainScreenShown = preferences.getBoolean(PREF_MAIN_SCREEN_SHOWN, false)
        val registrationInProgress = preferences.getBoolean(PREF_REQUEST_REGISTRATION_IN_PROGRESS, false)
        val navigateToRequest = requestPending || registrationInProgress

        if (mainScreenShown || navigateToRequest) {
            val builder = notificationUtils.getNotificationBuilder(context)
                .setSmallIcon(R.drawable.folio_bui_icon_logo_24)
                .setColor(ContextCompat.getColor(context, R.color.folio_bui_color_primary))
                .setContentTitle(context.getString(R.string.documents_verified, size))
                .setDefaults(-1)
                .setLargeIcon(DocumentManager.largeIcon(context))
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)

            val intent = if (navigateToRequest) {
                RegistrationRequestActivity.createIntent(context, null, NOTIFICATION_READY_ID)
            } else {
                intentProvider.newListIntent(context, NOTIFICATION_READY_ID)
            }
            intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pIntent = PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
            builder.setContentIntent(pIntent)
            notificationUtils.notify(NOTIFICATION_READY_ID, builder)
        } else {
            AppLogger.logDebugWithPriority(TAG, "Ignoring document notification")
        }
    }

    /**
     * With showSound true, the builder gets priority 1 and the default sound, vibration and
     * lights. With false, it gets priority 0 and no defaults, so an update to an existing alert
     * stays silent. setOnlyAlertOnce also keeps repeat posts quiet.
     */
    private fun showSingleAlert(command: InteractionCommand, showSound: Boolean) {
        log("Notification: showNotificationSingleDocumentAlert")
        val requestPending = preferences.getBoolean(PREF_FEEDS_INQUIRY_PENDING, false)
        val mainScreenShown = preferences.getBoolean(PREF_MAIN_SCREEN_SHOWN, false)
        val registrationInProgress = preferences.getBoolean(PREF_REQUEST_REGISTRATION_IN_PROGRESS, false)
        val navigateToRequest = requestPending || registrationInProgress

        if (mainScreenShown || navigateToRequest) {
            val builder = notificationUtils.getNotificationBuilder(context)
                .setSmallIcon(R.drawable.folio_bui_icon_logo_24)
                .setColor(ContextCompat.getColor(context, R.color.folio_bui_color_primary))
                .setContentTitle(command.title)
                .setContentText(command.descriptions.getValue(CommandHandlerMode.Notification))
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
            if (showSound) {
                builder.setPriority(1)
                builder.setDefaults(-1)
            } else {
                builder.setPriority(0)
            }
            val intent = if (navigateToRequest) {
                RegistrationRequestActivity.createIntent(context, null, NOTIFICATION_ALERT_ID)
            } else {
                // If a stored document matches the progress id, the edit screen opens with the
                // stored id. Otherwise the detail screen opens with the progress id itself.
                val document = documentStorage.get().findDocument(command.docProgressId)
                if (document != null) {
                    intentProvider.newEditIntent(context, document.id, NOTIFICATION_ALERT_ID)
                } else {
                    intentProvider.newDetailIntent(context, command.docProgressId, NOTIFICATION_ALERT_ID)
                }
            }
            intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The content intent and all action intents use docProgressId as the request code.
            // Intents that are equal apart from extras would therefore share one PendingIntent,
            // and FLAG_UPDATE_CURRENT would overwrite their extras.
            val pIntent = PendingIntent.getActivity(context, command.docProgressId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
            builder.setContentIntent(pIntent)

            // Only buttons that have an intent and are visible in Notification mode become
            // actions. A command with no such buttons gets a notification without actions.
            val buttons = command
                .buttons
                .filter { button -> button.intent != null }
                .filter { button -> button.visibleInModes.contains(CommandHandlerMode.Notification) }

            for (button in buttons) {
                // The value chosen here becomes the action's icon id below, and null falls back to
                // 0. The visible text comes from getButtonLabel.
                val labelRes = when (button.buttonType) {
                    ButtonType.PredefinedLabel -> button.count
                    ButtonType.UseOtherDocument -> R.string.main_document_type_other
                }

                val alertActionIntent = button.intent
                // putExtra changes the button's own Intent object, so the extras stay on the
                // command held in alertCommands.
                alertActionIntent?.putExtra("started.from.notification", true)

                // RETAKE_FRONT gets 301, ADD_BACK and RETAKE_BACK both get 302, and other actions
                // add no request code extra.
                when (button.alertInfo.action) {
                    DocumentAlertAction.RETAKE_FRONT -> alertActionIntent?.putExtra("extra.request.code", 301)
                    DocumentAlertAction.ADD_BACK -> alertActionIntent?.putExtra("extra.request.code", 302)
                    DocumentAlertAction.RETAKE_BACK -> alertActionIntent?.putExtra("extra.request.code", 302)
                    else -> {}
                }

                val notificationButtonLabel = getButtonLabel(context.resources, button)
                // The earlier filter removed buttons with a null intent, so the !! relies on
                // button.intent returning the same value on each read.
                val pendingIntent = createAlertPendingIntent(button.alertInfo.action, alertActionIntent!!, command.docProgressId)
                builder.addAction(NotificationCompat.Action(labelRes ?: 0, notificationButtonLabel, pendingIntent))
            }
            notificationUtils.notify(NOTIFICATION_ALERT_ID, builder)
        } else {
            AppLogger.logDebugWithPriority(TAG, "Ignoring document notification")
        }
    }

    /**
     * If storage has no document for the capture id, nothing is posted or logged beyond the first
     * line, and any earlier ready notification stays.
     */
    private fun showSingleReady(document: Document) {
        log("Notification: showNotificationSingleDocumentReady")

        val dbDocument = documentStorage.get().findDocument(document.captureId)
        if (dbDocument != null) {
            val documentId = dbDocument.id

            val requestPending = preferences.getBoolean(PREF_FEEDS_INQUIRY_PENDING, false)
            val mainScreenShown = preferences.getBoolean(PREF_MAIN_SCREEN_SHOWN, false)
            val registrationInProgress = preferences.getBoolean(PREF_REQUEST_REGISTRATION_IN_PROGRESS, false)
            val navigateToRequest = requestPending || registrationInProgress

            if (mainScreenShown || navigateToRequest) {

                val labelRes = DocumentCaptureHelper.getDocumentNameRes(document.type)
                // For a name string such as "Passport", this gives "passport", which goes into the
                // document_verified format; capitalizeFirst then raises only the first letter of
                // the whole sentence.
                val documentName = context.getString(labelRes).lowercase(Locale.getDefault())

                val capitalizeDocumentName = StringCase.capitalizeFirst(context.getString(R.string.document_verified, documentName))
                val builder = notificationUtils.getNotificationBuilder(context)
                    .setSmallIcon(R.drawable.folio_bui_icon_logo_24)
                    .setColor(ContextCompat.getColor(context, R.color.folio_bui_color_primary))
                    .setContentTitle(capitalizeDocumentName)
                    .setDefaults(-1)
                    .setLargeIcon(DocumentManager.largeIcon(context))
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)

                val intent = if (navigateToRequest) {
                    RegistrationRequestActivity.createIntent(context, null, NOTIFICATION_READY_ID)
                } else {
                    intentProvider.newEditIntent(context, documentId, NOTIFICATION_READY_ID)
                }
                intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // The capture id, cut to Int, is the request code, so each document gets its own
                // PendingIntent slot.
                val pIntent = PendingIntent.getActivity(context, document.captureId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
                builder.setContentIntent(pIntent)
                notificationUtils.notify(NOTIFICATION_READY_ID, builder)
            } else {
                AppLogger.logDebugWithPriority(TAG, "Ignoring document notification")
            }
        }
    }

    /**
     * Posting is left to showWith, so the caller decides what happens to the builder and id. The
     * context parameter shadows the field for strings, the builder and the PendingIntent, while
     * preferences and storage still come from fields.
     */
    private fun showInProgressWith(context: Context, document: Document, showWith: (Int, NotificationCompat.Builder) -> Unit) {
        log("Notification: showNotificationSingleDocumentInProgressWith")
        val dbDocument = documentStorage.get().findDocument(document.captureId)
        if (dbDocument != null) {
            val documentId = dbDocument.id

            val requestPending = preferences.getBoolean(PREF_FEEDS_INQUIRY_PENDING, false)
            val mainScreenShown = preferences.getBoolean(PREF_MAIN_SCREEN_SHOWN, false)
            val registrationInProgress = preferences.getBoolean(PREF_REQUEST_REGISTRATION_IN_PROGRESS, false)
            val navigateToRequest = requestPending || registrationInProgress

            if (mainScreenShown || navigateToRequest) {
                val builder = notificationUtils.getNotificationBuilder(context)
                    .setSmallIcon(R.drawable.folio_bui_icon_logo_24)
                    .setColor(ContextCompat.getColor(context, R.color.folio_bui_color_primary))
                    .setContentTitle(context.getString(R.string.documents_verifying))
                    .setDefaults(-1)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)
                val intent = if (navigateToRequest) {
                    RegistrationRequestActivity.createIntent(context, null, NOTIFICATION_INP_SINGLE_ID)
                } else {
                    intentProvider.newEditIntent(context, documentId, NOTIFICATION_INP_SINGLE_ID)
                }
                intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val pIntent = PendingIntent.getActivity(context, document.captureId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
                builder.setContentIntent(pIntent)
                showWith(NOTIFICATION_INP_SINGLE_ID, builder)
            } else {
                AppLogger.logDebugWithPriority(TAG, "Ignoring document notification")
            }
        }
    }

    private fun showSingleInProgress(document: Document) {
        showInProgressWith(context, document, notificationUtils::notify)
    }

    /**
     * The cast assumes an Error status always carries the Alert variant; any other variant makes
     * it throw ClassCastException.
     */
    private fun addAlertCommand(document: Document, status: PendingDocumentStatus) {
        alertCommands.put(document.captureId, (status as PendingDocumentStatus.Alert).command)
    }

    private fun addInProgressDocument(document: Document) {
        inProgressDocuments[document.captureId] = document
    }

    private fun addReadyDocument(document: Document) {
        readyDocuments[document.captureId] = document
    }

    /**
     * Matches Document.reason against docUid, searching ready documents first and then in-progress
     * ones. Alert commands are never searched, so a document known only by its alert is not found.
     */
    private fun findByDocUid(docUid: String): Document? = readyDocuments.values.firstOrNull { it.reason == docUid }
        ?: inProgressDocuments.values.firstOrNull { it.reason == docUid }

    /**
     * Matches Document.label, searching in progress first and then ready, the reverse of
     * findByDocUid.
     */
    private fun findByTrackingId(trackingId: String) = inProgressDocuments.values.firstOrNull { it.label == trackingId }
        ?: readyDocuments.values.firstOrNull { it.label == trackingId }

    /**
     * The five listed actions run in a service, and every other action opens an activity. Both use
     * the progress id, cut to Int, as the request code.
     */
    private fun createAlertPendingIntent(action: DocumentAlertAction, intent: Intent, docProgressId: Long) = when (action) {
        DocumentAlertAction.SKIP_BACK,
        DocumentAlertAction.MOVE_TO_CUSTOM,
        DocumentAlertAction.WEAK_MATCH,
        DocumentAlertAction.DELETE,
        DocumentAlertAction.RETRY_PROCESSING -> PendingIntent.getService(context, docProgressId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)

        else -> PendingIntent.getActivity(context, docProgressId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * For example, 0 commands cancel id 1, 1 command shows its own title and buttons, and 3
     * commands show one group notice with the count 3.
     */
    private fun updateAlert() {
        when (alertCommands.size) {
            0 -> notificationUtils.cancel(NOTIFICATION_ALERT_ID)
            1 -> showSingleAlert(alertCommands.values.first(), showAlert)
            else -> showGroupAlert(alertCommands.size)
        }
        // Reset after every run so that only the update right after a new alert can make sound.
        showAlert = false
    }

    /**
     * There is no group variant. With several documents, the one shown is the first in HashMap
     * iteration order, and that order has no set relation to insertion.
     */
    private fun updateInProgress() {
        if (inProgressDocuments.size == 0) {
            notificationUtils.cancel(NOTIFICATION_INP_SINGLE_ID)
        } else {
            val document = inProgressDocuments.values.first()
            showSingleInProgress(document)
        }
    }

    /**
     * Same size rule as updateAlert, but with no sound flag, because every ready variant sets the
     * defaults itself.
     */
    private fun updateReady() {
        when (readyDocuments.size) {
            0 -> notificationUtils.cancel(NOTIFICATION_READY_ID)
            1 -> showSingleReady(readyDocuments.values.first())
            else -> showGroupReady(readyDocuments.size)
        }
    }

    private fun removeAlertCommand(document: Document) {
        alertCommands.remove(document.captureId)
    }

    private fun removeInProgressDocument(document: Document) {
        inProgressDocuments.remove(document.captureId)
    }

    private fun removeReadyDocument(document: Document) {
        readyDocuments.remove(document.captureId)
    }

    /**
     * Takes effect from the next onSyncStatuses call, because that is where showAlert is computed.
     */
    fun setSuppressAlerts(suppress: Boolean) {
        this.suppressAlerts = suppress
    }

    /**
     * Negative ids return before anything is read. The id is passed to newEditIntent as a document
     * id and also serves as the request code.
     */
    fun showAssociatePassUpdated(customerId: Long) {
        if (customerId < 0) return

        val requestPending = preferences.getBoolean(PREF_FEEDS_INQUIRY_PENDING, false)
        val mainScreenShown = preferences.getBoolean(PREF_MAIN_SCREEN_SHOWN, false)
        val registrationInProgress = preferences.getBoolean(PREF_REQUEST_REGISTRATION_IN_PROGRESS, false)
        val navigateToRequest = requestPending || registrationInProgress

        if (mainScreenShown || navigateToRequest) {
            val builder = notificationUtils.getNotificationBuilder(context)
                .setSmallIcon(R.drawable.folio_bui_icon_logo_24)
                .setColor(ContextCompat.getColor(context, R.color.folio_bui_color_primary))
                .setContentTitle(context.getString(R.string.associate_pass_updated_title))
                .setContentText(context.getString(R.string.associate_pass_updated_message))
                .setDefaults(-1)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)

            val intent = intentProvider.newEditIntent(context, customerId, NOTIFICATION_ASSOCIATE_PASS_UPDATED)
            intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pIntent = PendingIntent.getActivity(context, customerId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
            builder.setContentIntent(pIntent)
            notificationUtils.notify(NOTIFICATION_ASSOCIATE_PASS_UPDATED, builder)
        } else {
            AppLogger.logDebugWithPriority(TAG, "Ignoring document notification")
        }
    }

    /**
     * In restricted state, only the alert notification is cancelled. The maps stay unchanged, and
     * no update runs for this batch.
     */
    override fun onSyncStatuses(statuses: List<DocumentSyncStatusItem>) {
        if (appStatusManager.isRestricted()) {
            dismissAlert()
            return
        }

        // A copy taken before the batch changes anything, so that new alert keys can be found
        // afterwards.
        val oldCommands = HashMap(alertCommands)

        for (item in statuses) {
            val document = item.getDocumentRef()
            val state = item.getSyncStatusRef()
            val status = item.getPendingDocumentStatusRef()
            // Any other SyncStatus leaves all three maps as they were for that document.
            when (state) {
                SyncStatus.Started,
                SyncStatus.RepeatPolling,
                SyncStatus.NextOperation -> {
                    addInProgressDocument(document)
                    removeAlertCommand(document)
                    removeReadyDocument(document)
                }

                SyncStatus.Error -> {
                    addAlertCommand(document, status)
                    removeInProgressDocument(document)
                    removeReadyDocument(document)
                }

                SyncStatus.Done -> {
                    addReadyDocument(document)
                    removeInProgressDocument(document)
                    removeAlertCommand(document)
                }
                else -> {}
            }
        }

        // Example: old keys {7}, new keys {7, 9}; key 9 is missing from the copy, so the flag
        // becomes true. Going from {7, 9} to {7} leaves it false, because only added keys count.
        var newAlertIssued = false
        for (key in alertCommands.keys) {
            if (oldCommands.containsKey(key)) {
                continue
            }
            AppLogger.verbose(TAG, "New alert appeared from document $key")
            newAlertIssued = true
            break
        }

        // Alert loudly only when a new alert command appeared and alerts are not suppressed
        showAlert = !suppressAlerts && newAlertIssued

        // updateAlert must run first while showAlert still holds this batch's value, since it
        // clears the flag.
        updateAlert()
        updateReady()
        updateInProgress()
    }

    /**
     * Only the posted alert goes away; alertCommands keeps its entries, so the next update posts
     * it again.
     */
    override fun dismissAlert() {
        log("dismissAlert")
        notificationUtils.cancel(NOTIFICATION_ALERT_ID)
    }

    /**
     * Does nothing when no document is in progress; otherwise it hands the first one in map order
     * to showWith.
     */
    override fun showLastInProgress(context: Context, showWith: (Int, NotificationCompat.Builder) -> Unit) {
        log("Notification: showNotificationLastDocumentInProgressWith")
        val document = inProgressDocuments.values.firstOrNull()
        if (document != null) {
            showInProgressWith(context, document, showWith)
        }
    }

    /** Posts the three group notifications again from the documents tracked now. */
    fun publishStatuses() {
        updateAlert()
        updateReady()
        updateInProgress()
    }

    /**
     * Clears every ready document, so updateReady always cancels the ready notification here.
     */
    override fun dismissReadyNotification() {
        log("dismissReadyNotification")

        readyDocuments.clear()
        updateReady()
    }

    /**
     * The id is a capture id, the key used by alertCommands.
     */
    override fun cancelAlertForPendingDocument(documentId: Long) {
        log("cancelAlertForPendingDocument")
        alertCommands.remove(documentId)
        updateAlert()
    }

    /**
     * Removes the id from all three maps and refreshes each notification. Notifications for the
     * remaining documents are posted again, and an alert posted this way stays quiet.
     */
    fun cancelAlert(documentId: Long) {
        log("cancelAlert")
        cancelAlertForPendingDocument(documentId)
        cancelAlertForReadyDocument(documentId)
        cancelAlertForInProgressDocument(documentId)
    }

    /**
     * A document found only among the alerts cannot be found here, so its alert stays.
     */
    fun cancelAlertByDocUid(docUid: String) {
        log("cancelAlertByDocUid")
        val document = findByDocUid(docUid)
        document?.let { cancelAlert(it.captureId) }
    }

    fun cancelAlertByTrackingId(trackingId: String) {
        log("cancelAlertByTrackingId")
        val document = findByTrackingId(trackingId)
        document?.let { cancelAlert(it.captureId) }
    }

    fun cancelAlertForInProgressDocument(documentId: Long) {
        log("cancelAlertForInProgressDocument")
        inProgressDocuments.remove(documentId)
        updateInProgress()
    }

    /**
     * Removes only the alert entry of the matched document. If no tracked document has that label,
     * nothing is cancelled or refreshed.
     */
    fun cancelAlertForPendingByTrackingId(trackingId: String) {
        log("cancelAlertForPendingDocumentByTrackingId")
        val document = findByTrackingId(trackingId)
        document?.let {
            alertCommands.remove(it.captureId)
            updateAlert()
        }
    }

    fun cancelAlertForReadyDocument(documentId: Long) {
        log("cancelAlertForReadyDocument")
        readyDocuments.remove(documentId)
        updateReady()
    }

    /**
     * findByDocUid can return an in-progress document. The remove is then a no-op, but updateReady
     * still reposts the ready notification.
     */
    fun cancelAlertForReadyByDocUid(docUid: String) {
        log("cancelAlertForReadyDocumentByDocUid")
        val document = findByDocUid(docUid)
        document?.let {
            readyDocuments.remove(it.captureId)
            updateReady()
        }
    }

    /**
     * Builds the notification without posting it and without the preference gate, for the caller
     * to use. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code
     * instead of updating it. Priority -1 is the low priority.
     */
    fun createHidScanningNotification(captureId: Long): Notification {
        val intent = intentProvider.newEditIntent(context, captureId, NOTIFICATION_HID_SCANNING_ID)
        intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent = PendingIntent.getActivity(context, captureId.toInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT)

        val builder = NotificationCompat.Builder(context, NotificationUtils.getChannelId())
            .setPriority(-1)
            .setSmallIcon(R.drawable.folio_bui_icon_logo_24)
            .setColor(ContextCompat.getColor(context, R.color.folio_bui_color_primary))
            .setContentTitle("HID scanning enabled")
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        return builder.build()
    }

    /**
     * Each category has its own fixed id, so posting or cancelling one never touches the others.
     * Repeat posts in a category replace its single notification.
     */
    companion object DocumentNotificationLog {
        private const val NOTIFICATION_ALERT_ID = 1
        private const val NOTIFICATION_READY_ID = 2
        private const val NOTIFICATION_INP_SINGLE_ID = 3
        private const val NOTIFICATION_ASSOCIATE_PASS_UPDATED = 4
        private const val NOTIFICATION_HID_SCANNING_ID = 5

        /**
         * Keys of the three flags read before any document notification is posted.
         */
        private const val PREF_FEEDS_INQUIRY_PENDING = "feeds.inquiry.pending"
        private const val PREF_MAIN_SCREEN_SHOWN = "main_screen_shown"
        private const val PREF_REQUEST_REGISTRATION_IN_PROGRESS = "request.registration.in_progress"

        private const val TAG = "DocNotificationManager"

        /**
         * Prefixes the message with the calling thread's id and name, which shows the thread that
         * changed the unsynchronized maps. The format string and args go to String.format, so
         * their specifiers must match.
         */
        private fun log(format: String, vararg args: Any?) {
            val thread = Thread.currentThread()
            val threadInfo = String.format("%d:%s", thread.id, thread.name)
            val message = String.format(format, *args)
            AppLogger.verbose(TAG, "$threadInfo \t $message")
        }
    }
}
