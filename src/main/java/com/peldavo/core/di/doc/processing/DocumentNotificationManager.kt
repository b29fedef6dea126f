/*
 * Turns batches of document sync results into three Android notifications: one for documents that
 * need user action, one for verified documents and one for documents still being checked.
 * updateStatuses sorts each result into one of three maps keyed by docProgressId, notes whether a
 * new action-needed entry appeared, then redraws all three notifications from those maps. The
 * cancel methods remove map entries and redraw the matching notification, so the maps alone decide
 * what is shown. Each posting path first reads preferences and posts nothing unless the main
 * screen was shown or a registration or inquiry flow is pending; taps open either the registration
 * request screen or a document screen.
 */
package com.peldavo.core.di.doc.processing

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.galroro.baseui.text.TextNormalizer
import com.calrilin.R
import com.calrilin.mirelia.model.SyncDocument
import com.calrilin.mirelia.processing.AlertNotifier
import com.calrilin.mirelia.processing.DocumentAlertAction
import com.calrilin.mirelia.processing.InteractionCommand
import com.calrilin.mirelia.processing.PendingDocumentStatus
import com.calrilin.mirelia.processing.SyncResultItem
import com.calrilin.mirelia.processing.SyncStatus
import com.calrilin.renvenix.DocumentStorage
import com.peldavo.app.ui.main.profile.document.DocumentButtonLabels
import com.peldavo.app.ui.main.requests.registration.RegistrationRequestActivity
import com.peldavo.core.common.AppStatusManager
import com.peldavo.core.common.NotificationUtils
import com.peldavo.core.di.IntentProvider
import com.peldavo.core.utils.AppPreferences
import com.peldavo.core.utils.Logger
import g.a_2
import shared.common.base.AppComponentHolder
import shared.common.base.presentation.DocumentCaptureResultViewState
import java.util.Locale

/**
 * State lives in three HashMaps and two flags. documentStorage is read through get() at each use
 * to map a docProgressId to a stored document whose id the document intents need.
 */
class DocumentNotificationManager(
    context: Context,
    private val notificationUtils: NotificationUtils,
    private val intentProvider: IntentProvider,
    private val appStatusManager: AppStatusManager,
    private val preferences: AppPreferences,
    private val documentStorage: a_2<DocumentStorage>
) : AlertNotifier {

    companion object {
        private const val TAG = "DocNotificationManager"

        /**
         * Fixed ids make each category replace its own earlier notification rather than stack:
         * single and grouped alerts both post under 1, ready under 2, progress under 3.
         */
        private const val NOTIFICATION_ID_ALERT = 1
        private const val NOTIFICATION_ID_READY = 2
        private const val NOTIFICATION_ID_PROGRESS = 3

        /**
         * Filter codes passed to the screens the notifications open: 1 with alert taps, 2 with
         * verified taps, 3 with in-progress taps.
         */
        private const val DOCUMENT_FILTER_REGISTER = 1
        private const val DOCUMENT_FILTER_VERIFIED = 2
        private const val DOCUMENT_FILTER_STATUS_IN_PROGRESS = 3

        /**
         * Put under EXTRA_REQUEST_CODE on button callback intents: 302 for ADD_BACK and
         * RETAKE_BACK, 301 for RETAKE_FRONT.
         */
        private const val DOCUMENT_FILTER_ADD_FRONT = 301
        private const val DOCUMENT_FILTER_ADD_BACK = 302

        private const val EXTRA_STARTED_FROM_NOTIFICATION = "started.from.notification"
        private const val EXTRA_REQUEST_CODE = "extra.request.code"

        /**
         * Boolean flags read before posting: the first or the third being true marks the auth
         * flow, and the second allows posting outside it.
         */
        private const val PREF_FEEDS_INQUIRY_PENDING = "feeds.inquiry.pending"
        private const val PREF_MAIN_SCREEN_SHOWN = "main_screen_shown"
        private const val PREF_REGISTRATION_IN_PROGRESS = "request.registration.in_progress"

        /**
         * Prefixes the formatted message with the calling thread's id and name, for example
         * "2:main", separated by a tab.
         */
        private fun log(message: String, vararg args: Any?) {
            Thread.currentThread().run {
                val strThreadInfo = String.format("%d:%s", id, name)
                val strDescription = String.format(message, *args)
                Logger.logVerbose(TAG, "$strThreadInfo \t $strDescription")
            }
        }
    }

    private val appContext: Context = context

    /**
     * Documents last reported as Started, RepeatPolling or NextOperation, keyed by docProgressId;
     * a later status for the same id replaces or removes the entry.
     */
    private val inProgressDocuments: HashMap<Long, SyncDocument> = HashMap()
    /**
     * Commands for documents last reported as Error, keyed by docProgressId; its size chooses
     * between the single and the grouped alert.
     */
    private val alertCommands = HashMap<Long, InteractionCommand>()

    /**
     * Documents last reported as Done, keyed by docProgressId.
     */
    private val readyDocuments: HashMap<Long, SyncDocument> = HashMap()

    /**
     * When true, a newly appeared alert is still posted but is not raised to high priority with
     * default sound and vibration.
     */
    var alertSuppressed = false
    /**
     * Set by updateStatuses and read once by showAlert, which clears it, so only the redraw right
     * after a new alert is forced.
     */
    private var alertChanged = false

    /**
     * Applies one batch in list order, so if an id appears twice the later entry wins. Under a
     * restricted app status only the alert notification is cancelled; the maps stay as they were
     * and no redraw happens.
     */
    override fun updateStatuses(statuses: List<SyncResultItem>) {
        if (appStatusManager.isRestricted()) {
            dismissAlert()
            return
        }
        // Snapshot of alert ids from before the batch, compared below to find an id that has newly
        // entered the alert state.
        val currentPendingCommands = HashMap(alertCommands)
        // Each branch stores the document in one map and removes it from the other two, so an id
        // sits in at most one category; any other status leaves all maps unchanged.
        statuses.forEach { (document, syncStatus, pendingStatus) ->
            when (syncStatus) {
                SyncStatus.RepeatPolling,
                SyncStatus.Started,
                SyncStatus.NextOperation -> {
                    storeInProgress(document)
                    removeAlert(document)
                    removeReady(document)
                }
                SyncStatus.Error -> {
                    // storeAlert expects an Error result to carry a PendingDocumentStatus.Alert
                    // and keeps only its command.
                    storeAlert(document, pendingStatus)
                    removeInProgress(document)
                    removeReady(document)
                }
                SyncStatus.Done -> {
                    storeReady(document)
                    removeInProgress(document)
                    removeAlert(document)
                }
                else -> {}
            }
        }

        // Example: the snapshot holds {7}; the batch marks 7 Done and 9 Error, leaving {9}; 9 is
        // not in the snapshot, so newAlert becomes true. A batch that only removes alerts never
        // sets it.
        var newAlert = false

        for (alertDocumentId in alertCommands.keys) {
            if (!currentPendingCommands.containsKey(alertDocumentId)) {

                Logger.logVerbose(TAG, "New alert appeared from document $alertDocumentId")
                newAlert = true
                break
            }
        }

        // Must be set before showAlert, because showAlert reads it and then resets it to false.
        alertChanged = newAlert && !alertSuppressed

        // All three notifications are redrawn on every batch, including ones the batch did not
        // touch.
        showAlert()
        showReadyNotification()
        showInProgressNotification()
    }

    /**
     * Builds the in-progress notification for the entry the HashMap yields last and passes id and
     * builder to showWith instead of posting them; does nothing when no document is in progress.
     */
    override fun showLastInProgressWith(context: Context, showWith: (Int, NotificationCompat.Builder) -> Unit) {
        log("Notification: showNotificationLastDocumentInProgressWith")

        inProgressDocuments.values.lastOrNull()?.let {
            showNotificationSingleDocumentInProgressWith(context, it, showWith)
        }
    }

    /**
     * Only cancels the posted alert; alertCommands is kept, so the next redraw can post it again.
     */
    override fun dismissAlert() {
        log("dismissAlert")
        notificationUtils.cancel(NOTIFICATION_ID_ALERT)
    }

    /**
     * Clearing every ready entry makes the redraw cancel notification 2.
     */
    override fun dismissReadyNotification() {
        log("dismissReadyNotification")
        readyDocuments.clear()
        showReadyNotification()
    }

    override fun cancelPendingAlert(pendingDocId: Long) {
        log("cancelAlertForPendingDocument")
        alertCommands.remove(pendingDocId)
        showAlert()
    }

    /**
     * Removes the id from all three maps and redraws each of the three notifications in turn.
     */
    fun cancelAlert(docProgressId: Long) {
        log("cancelAlert")
        cancelPendingAlert(docProgressId)
        cancelReadyAlert(docProgressId)
        cancelInProgressAlert(docProgressId)
    }

    /**
     * Resolves docUid through ready entries first, then in-progress ones; with no match nothing
     * changes.
     */
    fun cancelAlertByDocUid(docUid: String) {
        log("cancelAlertByDocUid")

        findReadyByDocUid(docUid)?.let { cancelAlert(it.docProgressId) }
    }

    /**
     * Resolves trackingId through in-progress entries first, then ready ones, and cancels every
     * category for the match.
     */
    fun cancelAlertByTrackingId(trackingId: String) {
        log("cancelAlertByTrackingId")

        findInProgressByTrackingId(trackingId)?.let { cancelAlert(it.docProgressId) }
    }

    fun cancelInProgressAlert(docProgressId: Long) {
        log("cancelAlertForInProgressDocument")

        inProgressDocuments.remove(docProgressId)
        showInProgressNotification()
    }

    /**
     * The trackingId is resolved through the in-progress and ready maps, because alertCommands
     * holds only commands; the alert is redrawn only on a match.
     */
    fun cancelPendingAlertByTrackingId(trackingId: String) {
        log("cancelAlertForPendingDocumentByTrackingId")
        findInProgressByTrackingId(trackingId)?.let {
            alertCommands.remove(it.docProgressId)
            showAlert()
        }
    }

    fun cancelReadyAlert(docProgressId: Long) {
        log("cancelAlertForReadyDocument")

        readyDocuments.remove(docProgressId)
        showReadyNotification()
    }

    /**
     * Unlike cancelAlertByDocUid this drops only the ready entry, even when the match came from
     * the in-progress map.
     */
    fun cancelReadyAlertByDocUid(docUid: String) {
        log("cancelAlertForReadyDocumentByDocUid")

        findReadyByDocUid(docUid)?.let {
            readyDocuments.remove(it.docProgressId)
            showReadyNotification()
        }
    }

    /**
     * Zero commands cancels, one posts the full notification with buttons, two or more post a
     * count-only summary under the same id.
     */
    private fun showAlert() {
        when {
            alertCommands.isEmpty() -> notificationUtils.cancel(NOTIFICATION_ID_ALERT)
            alertCommands.size == 1 -> alertCommands.values.first().let {
                showNotificationSingleDocumentAlert(it, force = alertChanged)
            }
            else -> showNotificationGroupDocumentsAlert(alertCommands.size)
        }
        alertChanged = false
    }

    private fun showReadyNotification() {
        when {
            readyDocuments.isEmpty() -> notificationUtils.cancel(NOTIFICATION_ID_READY)
            readyDocuments.size == 1 -> readyDocuments.values.first().let {
                showNotificationSingleDocumentReady(it)
            }
            else -> showNotificationGroupDocumentsReady(readyDocuments.size)
        }
    }

    /**
     * Only one in-progress document is ever shown: the first one HashMap iteration yields, which
     * need not be the earliest stored.
     */
    private fun showInProgressNotification() {
        if (inProgressDocuments.isEmpty()) {
            notificationUtils.cancel(NOTIFICATION_ID_PROGRESS)
        } else {
            inProgressDocuments.values.first().let {
                showNotificationSingleDocumentInProgress(it)
            }
        }
    }

    private fun removeAlert(document: SyncDocument) {
        alertCommands.remove(document.docProgressId)
    }

    private fun removeInProgress(document: SyncDocument) {
        inProgressDocuments.remove(document.docProgressId)
    }

    private fun removeReady(document: SyncDocument) {
        readyDocuments.remove(document.docProgressId)
    }

    private fun storeAlert(document: SyncDocument, pendingStatus: PendingDocumentStatus?) {
        alertCommands[document.docProgressId] = (pendingStatus as PendingDocumentStatus.Alert).command
    }

    private fun storeInProgress(document: SyncDocument) {
        inProgressDocuments[document.docProgressId] = document
    }

    private fun storeReady(document: SyncDocument) {
        readyDocuments[document.docProgressId] = document
    }

    /**
     * Posts the full alert for one command: its title, its Notification-mode description, a tap
     * target and one action for each eligible button.
     */
    private fun showNotificationSingleDocumentAlert(command: InteractionCommand, force: Boolean) {
        log("Notification: showNotificationSingleDocumentAlert")

        // A pending registration or inquiry counts as the auth flow and changes both the gate
        // below and the tap target.
        val isUserOnAuthFlow = preferences.getBoolean(PREF_FEEDS_INQUIRY_PENDING, false) ||
            preferences.getBoolean(PREF_REGISTRATION_IN_PROGRESS, false)

        // When the main screen has not been shown and the user is outside the auth flow nothing is
        // posted, and an alert already on screen is left as it was.
        if (!preferences.getBoolean(PREF_MAIN_SCREEN_SHOWN, false) && !isUserOnAuthFlow) {
            Logger.logDebugTagged(TAG, "Ignoring document notification")
            return
        }

        // getValue needs a Notification-mode description in the map; without that key it throws
        // NoSuchElementException.
        val builder = notificationUtils.createBuilder(appContext)
            .setSmallIcon(R.drawable.icon_logo_24)
            .setColor(ContextCompat.getColor(appContext, R.color.color_primary))
            .setContentTitle(command.title)
            .setContentText(command.descriptions.getValue(InteractionCommand.CommandHandlerMode.Notification))
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
        // force comes from alertChanged, so only a newly appeared alert gets high priority plus
        // default sound, vibration and lights; setOnlyAlertOnce keeps redraws of a notification
        // already showing silent.
        if (force) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        }

        // Outside the auth flow the tap opens the stored document if one exists for this
        // docProgressId, otherwise the pending-document screen by docProgressId.
        val intent = if (isUserOnAuthFlow) {
            RegistrationRequestActivity.createIntent(appContext, null, DOCUMENT_FILTER_REGISTER)
        } else {
            documentStorage.get().findByDocProgressId(command.docProgressId)?.let {
                intentProvider.createDocumentIntent(appContext, it.id, DOCUMENT_FILTER_REGISTER)
            } ?: intentProvider.createPendingDocumentIntent(appContext, command.docProgressId, DOCUMENT_FILTER_REGISTER)
        }

        // The request code is docProgressId.toInt(), the low 32 bits of the id; with
        // FLAG_UPDATE_CURRENT a matching existing PendingIntent is kept and takes this intent's
        // extras.
        builder
            .setContentIntent(
                PendingIntent.getActivity(
                    appContext,
                    command.docProgressId.toInt(),
                    intent.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

        // Only buttons with a callback intent that are visible in Notification mode become
        // actions, so callbackIntent!! below cannot fail. A PredefinedLabel button without iconRes
        // gets icon 0 through the elvis.
        command.buttons
            .filter { it.callbackIntent != null }
            .filter { it.visibleModes.contains(InteractionCommand.CommandHandlerMode.Notification) }
            .forEach { button ->
                val icon = when (button.buttonType) {
                    InteractionCommand.ButtonType.PredefinedLabel -> button.iconRes
                    InteractionCommand.ButtonType.UseOtherDocument -> R.drawable.ic_notification_camera_24dp
                } ?: 0

                // The extras are written into the button's own intent object, so they stay on the
                // command across later redraws.
                val callbackIntent = button.callbackIntent
                callbackIntent?.apply { putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true) }
                // Back-side actions carry 302 and the front retake carries 301 as the request code
                // extra; other actions get no such extra.
                when (button.alertInfo.action) {
                    DocumentAlertAction.ADD_BACK,
                    DocumentAlertAction.RETAKE_BACK ->
                        callbackIntent?.apply { putExtra(EXTRA_REQUEST_CODE, DOCUMENT_FILTER_ADD_BACK) }
                    DocumentAlertAction.RETAKE_FRONT ->
                        callbackIntent?.apply { putExtra(EXTRA_REQUEST_CODE, DOCUMENT_FILTER_ADD_FRONT) }
                    else -> {}
                }

                val label = DocumentButtonLabels.getLabel(appContext.resources, button)
                // createPendingIntent decides from the action whether the button starts a service
                // or an activity.
                val pendingIntent = createPendingIntent(button.alertInfo.action, callbackIntent!!, command.docProgressId)

                builder.addAction(NotificationCompat.Action(icon, label, pendingIntent))
            }

        notificationUtils.notify(NOTIFICATION_ID_ALERT, builder)
    }

    /**
     * Posts through notificationUtils::notify, so this path and showLastInProgressWith build the
     * same notification.
     */
    private fun showNotificationSingleDocumentInProgress(document: SyncDocument) {
        showNotificationSingleDocumentInProgressWith(appContext, document, notificationUtils::notify)
    }

    private fun showNotificationSingleDocumentInProgressWith(
        context: Context,
        document: SyncDocument,
        showWith: (Int, NotificationCompat.Builder) -> Unit) {

        log("Notification: showNotificationSingleDocumentInProgressWith")

        // Without a stored document for this docProgressId nothing is built or shown.
        documentStorage.get()
            .findByDocProgressId(document.docProgressId)
            ?.let { localDocument ->

                val isUserOnAuthFlow = preferences.getBoolean(PREF_FEEDS_INQUIRY_PENDING, false) ||
                    preferences.getBoolean(PREF_REGISTRATION_IN_PROGRESS, false)

                if (!preferences.getBoolean(PREF_MAIN_SCREEN_SHOWN, false) && !isUserOnAuthFlow) {
                    Logger.logDebugTagged(TAG, "Ignoring document notification")
                    // This return leaves the whole function, not just the lambda, which Kotlin
                    // allows because let is inline.
                    return
                }

                val builder = notificationUtils.createBuilder(context)
                    .setSmallIcon(R.drawable.icon_logo_24)
                    .setColor(ContextCompat.getColor(context, R.color.color_primary))
                    .setContentTitle(context.getString(R.string.documents_verifying))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)

                val intent = if (isUserOnAuthFlow) {
                    RegistrationRequestActivity.createIntent(context, null, DOCUMENT_FILTER_STATUS_IN_PROGRESS)
                } else {
                    intentProvider.createDocumentIntent(context, localDocument.id, DOCUMENT_FILTER_STATUS_IN_PROGRESS)
                }
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        document.docProgressId.toInt(),
                        intent.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )

                // The callback decides what happens with id 3 and the finished builder.
                showWith(NOTIFICATION_ID_PROGRESS, builder)
            }
    }

    private fun showNotificationSingleDocumentReady(document: SyncDocument) {
        log("Notification: showNotificationSingleDocumentReady")

        // Without a stored document for this docProgressId no ready notification is posted.
        documentStorage.get().findByDocProgressId(document.docProgressId)
            ?.let { localDocument ->

                val isUserOnAuthFlow = preferences.getBoolean(PREF_FEEDS_INQUIRY_PENDING, false) ||
                    preferences.getBoolean(PREF_REGISTRATION_IN_PROGRESS, false)

                if (!preferences.getBoolean(PREF_MAIN_SCREEN_SHOWN, false) && !isUserOnAuthFlow) {
                    Logger.logDebugTagged(TAG, "Ignoring document notification")
                    return
                }

                // The type label is lowercased with the default locale before it fills
                // document_verified; for example "ID Card" becomes "id card".
                val typeText = appContext.getString(DocumentCaptureResultViewState.labels
                    .getLabelRes(document.documentType)).lowercase(Locale.getDefault())

                val builder = notificationUtils.createBuilder(appContext)
                    .setSmallIcon(R.drawable.icon_logo_24)
                    .setColor(ContextCompat.getColor(appContext, R.color.color_primary))
                    .setContentTitle(TextNormalizer.normalize(appContext.getString(R.string.document_verified, typeText)))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setLargeIcon(AppComponentHolder.appIcons.load(appContext))
                    .setOnlyAlertOnce(true)

                // The trailing apply binds to the whole if expression, so both branches get
                // FLAG_ACTIVITY_NEW_TASK.
                val intent = if (isUserOnAuthFlow) {
                    RegistrationRequestActivity.createIntent(appContext, null, DOCUMENT_FILTER_VERIFIED)
                } else {
                    intentProvider
                        .createDocumentIntent(appContext, localDocument.id, DOCUMENT_FILTER_VERIFIED)
                }.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

                builder.setContentIntent(
                    PendingIntent.getActivity(
                        appContext,
                        document.docProgressId.toInt(),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )

                notificationUtils.notify(NOTIFICATION_ID_READY, builder)
            }
    }

    /**
     * Count-only summary for two or more ready documents; it needs no stored-document lookup and
     * the tap opens the document list.
     */
    private fun showNotificationGroupDocumentsReady(size: Int) {
        log("Notification: showNotificationGroupDocumentsReady for %d documents", size)

        val isUserOnAuthFlow = preferences.getBoolean(PREF_FEEDS_INQUIRY_PENDING, false) ||
            preferences.getBoolean(PREF_REGISTRATION_IN_PROGRESS, false)

        if (!preferences.getBoolean(PREF_MAIN_SCREEN_SHOWN, false) && !isUserOnAuthFlow) {
            Logger.logDebugTagged(TAG, "Ignoring document notification")
            return
        }
        val builder = notificationUtils.createBuilder(appContext)
            .setSmallIcon(R.drawable.icon_logo_24)
            .setColor(ContextCompat.getColor(appContext, R.color.color_primary))
            .setContentTitle(appContext.getString(R.string.documents_verified, size))
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setLargeIcon(AppComponentHolder.appIcons.load(appContext))
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)

        val intent = if (isUserOnAuthFlow) {
            RegistrationRequestActivity.createIntent(appContext, null, DOCUMENT_FILTER_VERIFIED)
        } else {
            intentProvider
                .createDocumentsIntent(appContext, DOCUMENT_FILTER_VERIFIED)
        }.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

        // A time-based request code gives each redraw its own PendingIntent;
        // currentTimeMillis().toInt() keeps only the low 32 bits.
        builder.setContentIntent(
            PendingIntent.getActivity(
                appContext,
                System.currentTimeMillis().toInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        notificationUtils.notify(NOTIFICATION_ID_READY, builder)
    }

    /**
     * The grouped alert always uses default sound and vibration, whatever alertChanged holds, and
     * has no action buttons.
     */
    private fun showNotificationGroupDocumentsAlert(size: Int) {
        log("Notification: showNotificationGroupDocumentsAlert for %d documents", size)

        val isUserOnAuthFlow = preferences.getBoolean(PREF_FEEDS_INQUIRY_PENDING, false) ||
            preferences.getBoolean(PREF_REGISTRATION_IN_PROGRESS, false)

        if (!preferences.getBoolean(PREF_MAIN_SCREEN_SHOWN, false) && !isUserOnAuthFlow) {
            Logger.logDebugTagged(TAG, "Ignoring document notification")
            return
        }

        val builder = notificationUtils.createBuilder(appContext)
            .setSmallIcon(R.drawable.icon_logo_24)
            .setColor(ContextCompat.getColor(appContext, R.color.color_primary))
            .setContentTitle(appContext.getString(R.string.documents_require_attention, size))
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)

        val intent = if (isUserOnAuthFlow) {
            RegistrationRequestActivity.createIntent(appContext, null, DOCUMENT_FILTER_REGISTER)
        } else {
            intentProvider
                .createDocumentsIntent(appContext, DOCUMENT_FILTER_REGISTER)
        }.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

        builder.setContentIntent(
            PendingIntent.getActivity(
                appContext,
                System.currentTimeMillis().toInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        notificationUtils.notify(NOTIFICATION_ID_ALERT, builder)
    }

    /**
     * Ready entries win over in-progress ones that share the same docUid.
     */
    private fun findReadyByDocUid(docUid: String): SyncDocument? {
        return readyDocuments.values.firstOrNull { it.docUid == docUid }
            ?: inProgressDocuments.values.firstOrNull { it.docUid == docUid }
    }

    /**
     * In-progress entries win over ready ones that share the same trackingId.
     */
    private fun findInProgressByTrackingId(trackingId: String): SyncDocument? {
        return inProgressDocuments.values.firstOrNull { it.trackingId == trackingId }
            ?: readyDocuments.values.firstOrNull { it.trackingId == trackingId }
    }

    /**
     * The five listed actions are delivered through PendingIntent.getService and every other
     * action through getActivity; both use docProgressId.toInt() as request code.
     */
    private fun createPendingIntent(alertAction: DocumentAlertAction, intent: Intent, docProgressId: Long): PendingIntent {
        return when (alertAction) {
            DocumentAlertAction.SKIP_BACK,
            DocumentAlertAction.MOVE_TO_CUSTOM,
            DocumentAlertAction.WEAK_MATCH,
            DocumentAlertAction.DELETE,
            DocumentAlertAction.RETRY_PROCESSING -> PendingIntent.getService(appContext, docProgressId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
            else -> PendingIntent.getActivity(appContext, docProgressId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
}
