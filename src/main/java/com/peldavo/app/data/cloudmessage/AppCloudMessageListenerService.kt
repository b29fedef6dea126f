/*
 * Receives Firebase cloud messages, reads the push type from each message's data map, and sends
 * the map to one handler per type. The handlers show notifications, refresh the feed, update email
 * state or log an exception. All collaborators are lateinit fields filled in onCreate through the
 * application component, so every handler relies on onCreate having run first. Feed pushes are
 * resolved asynchronously: the feed id is looked up through feedEntityHandler, and the result
 * callback decides whether to notify. New tokens go to the registrar, whose success callback does
 * nothing; failures are only logged.
 */
package com.peldavo.app.data.cloudmessage

import android.util.Log
import app.injection.cloudmessage.CloudMessageRegistrar
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.model.PushData
import com.peldavo.app.domain.interactors.FeedEntityHandler
import app.managers.email.EmailVerifier
import app.feed2.FeedEntity
import app.feed.FeedListPresenter
import javax.inject.Inject
import app.di.presenters.QrLoginInteractor
import app.notification.AppNotificationsManager
import app.core.support.AppLogger
import app.core.support.PreferencesStore
import app.requirements.presenter.EmailPresenter

class AppCloudMessageListenerService : FirebaseMessagingService() {
    companion object {
        private const val TAG = "CloudMsgListenerService"
    }

    /**
     * Passed to the PushData parsers that read structured fields out of the payload.
     */
    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var feedHandler: FeedListPresenter

    @Inject
    lateinit var feedEntityHandler: FeedEntityHandler

    @Inject
    lateinit var apiService: DataRepository

    @Inject
    lateinit var verifyEmailManager: EmailPresenter

    @Inject
    lateinit var appNotificationsManager: AppNotificationsManager

    @Inject
    lateinit var preferences: PreferencesStore

    @Inject
    lateinit var loginWithFolioInteractor: QrLoginInteractor

    @Inject
    lateinit var cloudMessageRegistrationManager: CloudMessageRegistrar

    @Inject
    lateinit var emailsHandlerManager: EmailVerifier

    override fun onCreate() {
        super.onCreate()
        YourIdApplication.component.injectAppCloudMessageListenerService(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        AppLogger.debug(TAG, "Bundle: $data")
        // ACTIVITY and DOCUMENT share the feed handler, and PROFILE also receives its own type so
        // the notification can use it. Any type not listed falls into the empty else branch and is
        // dropped without logging.
        when (PushData.getPushType(data)) {
            PushData.PushType.UNKNOWN -> handleUnknownPush(data)
            PushData.PushType.PROFILE -> handleProfilePush(data, PushData.PushType.PROFILE)
            PushData.PushType.CUSTOMER_SUPPORT -> handleCustomerSupportPush(data)
            PushData.PushType.DEVICE_STATUS -> handleDeviceStatusPush(data)
            PushData.PushType.DOCUMENT_VERIFICATION -> handleVerifyDocumentPush(data)
            PushData.PushType.ACTIVITY,
            PushData.PushType.DOCUMENT -> handleFeedPush(data)
            else -> {
            }
        }
    }

    private fun handleVerifyDocumentPush(data: Map<String, String>) {
        val pushData = PushData.parseVerifyDocumentData(data, gson)
        // A null parse result ends handling with no notification and nothing logged.
        if (pushData != null) {
            // Status is compared case-insensitively, so "success" and "Completed" both count as
            // verified. Any other status value leads to the error notification.
            if (pushData.status.equals("SUCCESS", ignoreCase = true) || pushData.status.equals(
                    "COMPLETED",
                    ignoreCase = true
                )
            ) {
                // With a null documentUid neither notification is shown.
                pushData.documentUid?.let { appNotificationsManager.showDocumentVerifiedNotification(it) }
            } else {
                pushData.documentUid?.let { appNotificationsManager.showDocumentErrorNotification(it) }
            }
        }
    }

    private fun handleDeviceStatusPush(data: Map<String, String>) {
        // DEDUPED and BLOCKED do the same thing: refresh the feed, then show a profile
        // notification built from the parsed payload. UNKNOWN is logged as an exception without
        // being thrown, and any other status is ignored.
        when (PushData.getPushStatus(data)) {
            PushData.PushStatus.DEDUPED -> {
                feedHandler.refresh()
                appNotificationsManager.showProfileNotification(PushData.parsePushDataData(data, gson))
            }
            PushData.PushStatus.BLOCKED -> {
                feedHandler.refresh()
                appNotificationsManager.showProfileNotification(PushData.parsePushDataData(data, gson))
            }
            PushData.PushStatus.UNKNOWN ->
                AppLogger.logException(Exception("got push type DEVICE_STATUS with unknown status type! ${PushData.getStatus(data)}"))
            else -> {
            }
        }
    }

    private fun handleCustomerSupportPush(data: Map<String, String>) {
        // Unlike the other parsers, this one gets the raw map without gson.
        appNotificationsManager.showCustomerSupportNotification(PushData.parseCustomerSupportData(data))
    }

    //region Profile Push Handlers
    private fun handleProfilePush(data: Map<String, String>, type: PushData.PushType) {
        // Kept in a variable so the same message type can be passed on to the verified-email
        // notification.
        val messageType = PushData.getMessageType(data)
        when (messageType) {
            PushData.PushMessageType.EMAIL_REMOVED -> {
                // A removed email is reported through the email presenter's showEmailSuccess, and
                // only when parsing succeeds.
                val emailData = PushData.parseEmailRemovedData(data, gson)
                if (emailData != null) {
                    verifyEmailManager.showEmailSuccess(emailData.email)
                }
            }
            PushData.PushMessageType.EMAIL_VERIFIED -> {
                val emailData = PushData.parseEmailVerifiedData(data, gson)
                if (emailData != null) {
                    appNotificationsManager.showEmailVerifiedNotification(type, messageType, emailData)
                    // remove matching email from emailsHandler
                    emailsHandlerManager.discardEmail(emailData.email)
                }
            }
            PushData.PushMessageType.UNKNOWN ->
                AppLogger.logException(Exception("got push type PROFILE with unknown message type: ${PushData.getMessage(data)}"))
            else -> {
            }
        }
    }

    private fun handleUnknownPush(data: Map<String, String>) {
        // The exception is only logged; the message itself goes no further.
        AppLogger.logException(Exception("got unknown push type ${PushData.getType(data)}"))
    }
    //endregion

    //region Feed Push Handlers
    private fun handleFeedPush(data: Map<String, String>): Boolean {
        // The feed data is built with the stored preferences, which decide isProfileMatching. A
        // push for a non-matching profile returns true and shows nothing.
        val simplePushData = PushData.createFeedData(data, gson, preferences)
        if (!simplePushData.isProfileMatching) {
            return true
        } else {
            // Pushes that arrive while a QR login is in progress are skipped, presumably because
            // that flow handles them itself. They also return true.
            if (loginWithFolioInteractor.isQrProcessing()) {
                AppLogger.logWithPriority(Log.INFO, TAG, "Skipping push, as it is being processed in QR interactor")
                return true
            }
            // With no feed or feed id nothing is looked up, but false is still returned.
            simplePushData.feed?.id?.let { feedId ->
                feedEntityHandler.getEntityOnMainThread(feedId).subscribe(
                    { feedEntity: FeedEntity -> handleFeedResult(feedEntity) },
                    AppLogger::logException
                )
            }
        }
        // onMessageReceived ignores this Boolean, so the true/false split only matters to other
        // callers.
        return false
    }

    /**
     * Runs from the subscription in handleFeedPush once the entity has loaded. Lookup errors go to
     * AppLogger and never reach this method.
     */
    private fun handleFeedResult(feedEntity: FeedEntity) {
        // Only feeds not yet read produce a notification.
        if (!feedEntity.wasRead) {
            appNotificationsManager.showPushNotification(feedEntity)
        }
    }
    //endregion

    private fun logThrowable(e: Throwable) {
        AppLogger.logException(e)
    }

    private fun onTokenRegistered() {

    }

    /**
     * Each new token is registered at once. The success callback leads to the empty
     * onTokenRegistered, and any error goes to logThrowable.
     */
    override fun onNewToken(token: String) {
        AppLogger.debug(TAG, "onNewToken: $token")
        cloudMessageRegistrationManager.registerToken(token).subscribe(
            { onTokenRegistered() },
            { e: Throwable -> logThrowable(e) }
        )
    }
}
