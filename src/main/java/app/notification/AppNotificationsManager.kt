/*
 * Builds and posts Android notifications for push events: feed updates, document verification
 * results, email verification, profile status messages and customer support replies. Each method
 * picks a notification id, wraps a target Intent in a PendingIntent that uses the same id as its
 * request code, configures a builder from notificationUtils, and posts it under that id. One
 * AtomicInteger hands out fresh ids for all methods. Its value is written under "notification.id"
 * by showPushNotification and showEmailVerifiedNotification and read back in the constructor, so
 * numbering carries on after a restart.
 */
package app.notification

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.content.ContextCompat
import app.core.support.AppLogger
import app.core.support.PreferencesStore
import app.feed2.B2cFeed
import app.feed2.DocumentFeedEntity
import app.feed2.FeedEntity
import app.status.NotificationUtils
import com.calrilin.R
import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.FeedNotifications
import com.peldavo.app.data.cloudmessage.MessageNotificationService
import com.peldavo.app.data.model.PushData
import com.peldavo.app.data.model.feed.DocumentAction
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.IFeed
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.main.requests.registration.RegistrationRequestActivity
import java.util.concurrent.atomic.AtomicInteger

class AppNotificationsManager(
    private val context: Context,
    private val preferences: PreferencesStore,
    private val notificationUtils: NotificationUtils
) {
    /**
     * Shared source of ids. getAndIncrement returns the current value and leaves the next one: a
     * counter at 5 yields id 5 and holds 6. Distinct request codes stop FLAG_UPDATE_CURRENT from
     * overwriting another pending notification's extras.
     */
    private val notificationIdCounter: AtomicInteger = AtomicInteger()

    /**
     * Maps push text keys to string resources for showProfileNotification; any key not listed
     * resolves to null text.
     */
    private val stringResourceIds: Map<String, Int> = mapOf(
        "push.device_status.deduped" to R.string.message_app_deduped_title,
        "push.device_status.deduped.body" to R.string.message_app_deduped_message,
        "push.device_status.blocked" to R.string.push_device_status_blocked,
        "push.device_status.blocked.body" to R.string.push_device_status_blocked_body,
        "push.device_status.blocked.body_reactivated" to R.string.push_device_status_blocked_body_reactivated
    )

    init {
        // Without the key the counter starts at 0. The stored value is already the next id to hand
        // out, because it is saved after getAndIncrement.
        if (preferences.contains("notification.id")) {
            notificationIdCounter.set(preferences.getInt("notification.id", 0))
        }
    }

    /**
     * Builds a service PendingIntent for MessageNotificationService that carries the push type,
     * message type and optional feed. The feed must be a Feed instance or null, since any other
     * IFeed fails the cast with ClassCastException. FLAG_UPDATE_CURRENT replaces the extras of an
     * existing PendingIntent that has the same request code and intent.
     */
    private fun createPendingIntent(type: PushData.PushType, feed: IFeed?, messageType: PushData.PushMessageType, requestCode: Int): PendingIntent {
        val intent = Intent(context, MessageNotificationService::class.java)
        intent.putExtra("extra_notification_type", type)
        if (feed != null) {
            intent.putExtra("extra_notification_feed", feed as Feed)
        }
        intent.putExtra("extra_notification_message_type", messageType)
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    @SuppressLint("ApplySharedPref")
    fun showPushNotification(entity: FeedEntity) {
        val appName = context.getString(R.string.app_name)
        var id = FeedNotifications.getNotificationId(entity.feed)
        // A result of -1 falls back to a fresh counter id; any other value from FeedNotifications
        // is used as it is.
        if (id == -1) {
            id = notificationIdCounter.getAndIncrement()
        }
        val pendingIntent = createPendingIntent(PushData.PushType.ACTIVITY, entity.feed, PushData.PushMessageType.UNKNOWN, id)
        // Saves the counter after any increment so that a later launch does not restart numbering
        // at an id already handed out.
        preferences.putInt("notification.id", notificationIdCounter.get())
        val ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The app name is the default title. The branches below may replace it, and they set the
        // content text.
        val builder = notificationUtils.getNotificationBuilder(context)
            .setPriority(1).setSmallIcon(R.drawable.folio_bui_icon_logo_24)
            .setColor(ContextCompat.getColor(context, R.color.folio_bui_color_primary))
            .setContentTitle(appName).setAutoCancel(true)
            .setSound(ringtone).setContentIntent(pendingIntent)

        // For B2C feeds the payload title overrides the app name when it is non-empty. With
        // subtitle "Bank" and body "Approved" the text becomes "Bank: Approved".
        if (entity is B2cFeed) {
            val pushData = entity.requestInfo?.pushData
            if (pushData != null) {
                val title = pushData.title
                val subTitle = pushData.subTitle
                val body = pushData.body
                if (!title.isNullOrEmpty()) {
                    builder.setContentTitle(title)
                }
                // Combine subtitle and body when both exist, otherwise use whichever is present
                if (!subTitle.isNullOrEmpty() && !body.isNullOrEmpty()) {
                    builder.setContentText("$subTitle: $body")
                } else if (!subTitle.isNullOrEmpty() && body.isNullOrEmpty()) {
                    builder.setContentText(subTitle)
                } else if (subTitle.isNullOrEmpty() && !body.isNullOrEmpty()) {
                    builder.setContentText(body)
                } else {
                    // Neither subtitle nor body is present, so the text falls back to the generic
                    // feed message.
                    builder.setContentText(FeedNotifications.getFeedMessage(context, entity))
                }
            } else {
                // With no push payload, the feed message is also used as the text.
                builder.setContentText(FeedNotifications.getFeedMessage(context, entity))
            }
        } else if (entity is DocumentFeedEntity) {
            // Picks a title resource for each document action; a null action gives no title.
            val message = when (entity.action) {
                DocumentAction.ISSUANCE ->
                    R.string.document_issuance_published
                DocumentAction.UPDATE ->
                    R.string.document_issuance_updated
                DocumentAction.REVOKE ->
                    R.string.document_issuance_revoked
                DocumentAction.RESUME ->
                    R.string.document_issuance_resumed
                DocumentAction.SUSPEND ->
                    R.string.document_issuance_suspended
                null -> null
            }

            // Issuance and update notifications show the request message, while revoke, resume and
            // suspend show the reason.
            val body = when (entity.action) {
                DocumentAction.ISSUANCE, DocumentAction.UPDATE ->
                    entity.documentRequestInfo?.message
                DocumentAction.REVOKE, DocumentAction.RESUME, DocumentAction.SUSPEND ->
                    entity.documentRequestInfo?.reason
                null -> null
            }

            // Title and text are set only when both exist. Otherwise the notification keeps the
            // app name as title and no content text, as does any feed entity that is neither
            // B2cFeed nor DocumentFeedEntity.
            if (body != null && message != null) {
                builder.setContentText(body).setContentTitle(context.getString(message))
            }
        }

        notificationUtils.notify(id, builder)
    }

    /**
     * Posts a fixed verification-error message that opens the documents tab on the given document.
     * The counter advances here but is not written to preferences until a later save.
     */
    fun showDocumentErrorNotification(documentId: String) {
        val id = notificationIdCounter.getAndIncrement()
        val documentIntent = MainTabsActivity.builder(context).setRequestCode(id).setTab(MainTabsActivity.Tab.TAB_DOCUMENTS).setDocumentId(documentId).build()
        // NEW_TASK together with CLEAR_TASK starts the activity in a fresh task and clears the
        // existing one.
        documentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val pendingIntent = PendingIntent.getActivity(context, id, documentIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationTitle = context.getString(R.string.error_verification_title)
        val notificationMessage = context.getString(R.string.error_verification_message2)
        val notificationBuilder = notificationUtils.getNotificationBuilder(context)
            .setPriority(1).setDefaults(-1).setSmallIcon(R.drawable.folio_bui_icon_logo_24)
            .setColor(ContextCompat.getColor(context, R.color.folio_bui_color_primary))
            .setContentTitle(notificationTitle).setContentText(notificationMessage).setAutoCancel(true)
            .setContentIntent(pendingIntent)
        notificationUtils.notify(id, notificationBuilder)
    }

    /**
     * Same flow as showDocumentErrorNotification, with the verified-document title and text.
     */
    fun showDocumentVerifiedNotification(documentId: String) {
        val id = notificationIdCounter.getAndIncrement()
        val documentIntent = MainTabsActivity.builder(context).setRequestCode(id).setTab(MainTabsActivity.Tab.TAB_DOCUMENTS).setDocumentId(documentId).build()
        documentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val pendingIntent = PendingIntent.getActivity(context, id, documentIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationTitle = context.getString(R.string.verified_document_title)
        val notificationMessage = context.getString(R.string.email_push_title_email_verified)
        val notificationBuilder = notificationUtils.getNotificationBuilder(context)
            .setPriority(1).setDefaults(-1).setSmallIcon(R.drawable.folio_bui_icon_logo_24)
            .setColor(ContextCompat.getColor(context, R.color.folio_bui_color_primary))
            .setContentTitle(notificationTitle).setContentText(notificationMessage).setAutoCancel(true)
            .setContentIntent(pendingIntent)
        notificationUtils.notify(id, notificationBuilder)
    }

    /**
     * Shows the email-verified notification. It returns early with only a log entry when the
     * payload has no email, or when the main screen was never shown and no registration inquiry is
     * pending.
     */
    internal fun showEmailVerifiedNotification(type: PushData.PushType, messageType: PushData.PushMessageType, emailVerifiedData: PushData.EmailVerifiedData) {
        val email = emailVerifiedData.email
        if (email == null) {
            AppLogger.warning("AppNotificationsManager", "email field was not found")
            return
        }
        val registrationRequestPending = preferences.getBoolean("feeds.inquiry.pending", false)
        val launchedMainActivity = preferences.getBoolean("main_screen_shown", false)
        if (!launchedMainActivity && !registrationRequestPending) {
            AppLogger.logDebugWithPriority("AppNotificationsManager", "Ignoring email notification")
            return
        }
        val title = context.getString(R.string.email_push_title_email_verified)
        val message = context.getString(R.string.email_push_message_email_verified)
        // The id comes from the message text's hash, so repeated email notifications with the same
        // localized string share one id. The counter is used only when the hash happens to be -1.
        var id = message.hashCode()
        if (id == -1) {
            id = notificationIdCounter.getAndIncrement()
        }
        // A pending registration request takes precedence: tapping opens
        // RegistrationRequestActivity even if the main screen was shown. Otherwise the tap goes to
        // the message service with no feed attached.
        val pendingIntent = if (registrationRequestPending) {
            val registrationRequestIntent = RegistrationRequestActivity.createIntent(context, null, id)
            registrationRequestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PendingIntent.getActivity(context, id, registrationRequestIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            createPendingIntent(type, null, messageType, id)
        }
        // The counter changes in this method only through the -1 fallback, but it is saved
        // regardless.
        preferences.putInt("notification.id", notificationIdCounter.get())
        val ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder = notificationUtils.getNotificationBuilder(context)
            .setPriority(1).setSmallIcon(R.drawable.folio_bui_icon_logo_24)
            .setColor(ContextCompat.getColor(context, R.color.folio_bui_color_primary))
            .setContentTitle(title).setContentText(message).setAutoCancel(true)
            .setSound(ringtone).setContentIntent(pendingIntent)
        notificationUtils.notify(id, builder)
    }

    /**
     * Opens the profile tab. Title and text are looked up from the push keys, so an unknown or
     * missing key leaves that field null on the builder.
     */
    internal fun showProfileNotification(pushData: PushData.PushDataData?) {
        val id = notificationIdCounter.getAndIncrement()

        val profileIntent = MainTabsActivity.builder(context).setRequestCode(id).setTab(MainTabsActivity.Tab.TAB_PROFILE).build()
        profileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val pendingIntent = PendingIntent.getActivity(context, id, profileIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // pushData title and body are keys into stringResourceIds. No pushData, or a key not in the map, gives
        // null.
        val notificationTitle = stringResourceIds[pushData?.title]?.let { context.getString(it) }
        val notificationMessage = stringResourceIds[pushData?.body]?.let { context.getString(it) }

        val notificationBuilder = notificationUtils.getNotificationBuilder(context)
            .setPriority(1).setDefaults(-1).setSmallIcon(R.drawable.folio_bui_icon_logo_24)
            .setColor(ContextCompat.getColor(context, R.color.folio_bui_color_primary))
            .setContentTitle(notificationTitle).setContentText(notificationMessage).setAutoCancel(true)
            .setContentIntent(pendingIntent)

        notificationUtils.notify(id, notificationBuilder)
    }

    /**
     * Posts a customer support reply with the app name as title and the payload title as text.
     */
    internal fun showCustomerSupportNotification(customerSupportData: PushData.CustomerSupportData) {
        val app = context.getString(R.string.app_name)
        val id = notificationIdCounter.getAndIncrement()
        val targetIntent = MainTabsActivity.builder(context).setRequestCode(id).setTab(MainTabsActivity.Tab.TAB_PROFILE).build()

        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The Zendesk wrapper builds the intent from the support request id and the profile-tab
        // target. It is wrapped with getBroadcast, so a tap delivers it as a broadcast rather than
        // starting an activity directly.
        val intent = YourIdApplication.component.zendeskWrapper().buildRequestIntent(context, customerSupportData.requestId, targetIntent)
        val pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = notificationUtils.getNotificationBuilder(context)
            .setPriority(1).setDefaults(-1).setSmallIcon(R.drawable.folio_bui_icon_logo_24)
            .setColor(ContextCompat.getColor(context, R.color.folio_bui_color_primary))
            .setContentTitle(app).setContentText(customerSupportData.title).setAutoCancel(true)
            .setContentIntent(pendingIntent)

        notificationUtils.notify(id, builder)
    }
}
