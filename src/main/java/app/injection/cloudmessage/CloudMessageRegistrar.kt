/*
 * Registers this device's cloud-messaging token with the account API while a session is active.
 * registerDevice compares the session's device id with the id held by CloudMessageUtils. If they
 * match, the current token is sent only when it differs from the stored one; if not, the token is
 * deleted. A successful send stores the device id and token and registers the device with Zendesk.
 */
package app.injection.cloudmessage

import com.peldavo.app.data.cloudmessage.CloudMessageUtils
import com.peldavo.app.data.model.DeviceType
import com.peldavo.app.data.model.RegisterCloudMessageTokenBody
import app.api.AccountApi
import app.core.support.AppLogger
import app.di4.ZendeskWrapper
import app.status.SessionManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import session.FolioSessionManager

private const val LOG_TAG = "CloudMessageReg"

class CloudMessageRegistrar(
    private val privateApiInterface: AccountApi,
    private val zendesk: ZendeskWrapper,
    private val deviceAuth: FolioSessionManager
) {

    /**
     * Pair of the session's device id and the device id held by CloudMessageUtils; the
     * destructuring in registerIfDeviceChanged depends on this order.
     */
    private fun getDeviceIds() = Pair(
        deviceAuth.getDeviceId(),
        CloudMessageUtils.getInstance().deviceId
    )

    /**
     * Compares the session's device id with the device id saved at the last registration,
     * ignoring case. A match only re-checks the token. A mismatch deletes the token so that a new
     * one is issued.
     */
    private fun registerIfDeviceChanged(ids: Pair<String?, String?>): Completable {
        val (currentDeviceId, cloudMessageDeviceId) = ids
        return when {
            currentDeviceId != null -> {
                when {
                    currentDeviceId.equals(cloudMessageDeviceId, true) -> {
                        AppLogger.info(LOG_TAG,
                            "Device id $cloudMessageDeviceId is not changed since last registration. Checking if latest token registered on API."
                        )
                        // Each token from observeToken goes to registerIfTokenChanged, so this
                        // completable ends when that registration ends.
                        CloudMessageUtils.getInstance().observeToken().flatMapCompletable {
                            registerIfTokenChanged(it)
                        }
                    }
                    // Device id changed: drop the old token and wait for a new one
                    else -> Completable.fromAction {
                        // andThen subscribes to observeToken only after the deletion completes;
                        // the token it yields is dropped here and is not sent.
                        refreshToken()
                    }
                        .andThen(CloudMessageUtils.getInstance().observeToken())
                        .ignoreElement()
                }
            }
            else -> {
                // A missing device id is logged and then treated as success, so the caller's
                // chain does not fail.
                AppLogger.logException(Exception("there is no device id defined"))
                Completable.complete()
            }
        }
    }

    private fun registerIfTokenChanged(token: String): Completable {
        return when {
            // The match ignores case against the token held by CloudMessageUtils, so "abc" and
            // "ABC" count as unchanged and nothing is sent.
            CloudMessageUtils.getInstance().token.equals(token, true) -> {
                Completable.complete()
            }
            else -> {
                registerToken(token)
            }
        }
    }

    private fun refreshToken() {
        resetRegistration()
    }

    private fun sendTokenToApi(token: String, deviceId: String): Completable {
        // Both doOnComplete steps run only after the API call succeeds: the credentials are saved
        // first, then the device is registered with Zendesk. On error neither runs, and the error
        // is logged and still passed downstream.
        return privateApiInterface.registerCloudMessageToken(RegisterCloudMessageTokenBody(token, DeviceType.ANDROID))
            .doOnComplete { saveRegistration(deviceId, token) }
            .doOnComplete { registerWithZendesk(deviceId) }
            .doOnError { logRegistrationError(it) }
    }

    private fun saveRegistration(deviceId: String, token: String) {
        CloudMessageUtils.getInstance().saveCredentials(deviceId, token)
        AppLogger.info(LOG_TAG, "Registered for push notifications device: $deviceId token:$token")
    }

    private fun registerWithZendesk(deviceId: String) {
        zendesk.registerPush(deviceId)
    }

    private fun logRegistrationError(e: Throwable) {
        AppLogger.errorWithThrowable(LOG_TAG, "Failed to complete token refresh", e)
    }

    /**
     * refreshToken also calls this when the device id has changed.
     */
    fun resetRegistration() {
        CloudMessageUtils.getInstance().deleteToken()
    }

    /**
     * The device ids are read inside fromCallable, so the lookup runs on the io scheduler at
     * subscription time, not when this method is called.
     */
    fun registerDevice(): Completable {
        return Single.fromCallable { getDeviceIds() }
            .flatMapCompletable { registerIfDeviceChanged(it) }
            .subscribeOn(Schedulers.io())
    }

    fun registerToken(token: String): Completable {
        // If there is no device id, or no session is active, this completes without sending
        // anything.
        val deviceId = deviceAuth.getDeviceId() ?: return Completable.complete()

        return when {
            // With an inactive session this completes without calling the API or saving anything,
            // so a later check can still find the token changed.
            SessionManager.getInstance().isSessionActive() -> {
                sendTokenToApi(token, deviceId)
                    .subscribeOn(Schedulers.io())
            }
            else -> {
                Completable.complete()
            }
        }
    }
}
