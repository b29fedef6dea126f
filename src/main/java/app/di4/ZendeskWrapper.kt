/*
 * Wraps the Zendesk core and Support singletons behind instance methods for setup, help center and
 * request screens, push registration, user identity, request creation and attachment upload. The
 * private ZendeskCallback turns callback-based provider calls into RxJava Singles: the SDK call
 * starts on subscription and its reply is forwarded to the emitter. Provider lookups tolerate a
 * null provider. The Single methods then fail with IllegalStateException, while push registration
 * does nothing.
 */
package app.di4

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zendesk.service.ZendeskCallback as ResponseCallback
import com.peldavo.core.zendesk.CustomZendeskActivity
import com.zendesk.logger.Logger
import com.zendesk.service.ErrorResponse
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.File
import zendesk.core.AnonymousIdentity
import zendesk.core.Identity
import zendesk.core.JwtIdentity
import zendesk.core.Zendesk
import zendesk.support.CreateRequest
import zendesk.support.Request
import zendesk.support.RequestProvider
import zendesk.support.Support
import zendesk.support.UploadProvider
import zendesk.support.UploadResponse
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestActivity
import zendesk.support.request.RequestConfiguration

class ZendeskWrapper {
    /**
     * Every wrapper uses this same SDK singleton, so identity and setup are shared by all
     * instances.
     */
    private val zendesk = Zendesk.INSTANCE

    val identity: Identity?
        get() = zendesk.identity

    /**
     * Support is initialized with the core instance right after it, and SDK logging is switched on
     * each time this runs.
     */
    fun initialize(context: Context, zendeskUrl: String, applicationId: String, oauthClientId: String) {
        zendesk.init(context, zendeskUrl, applicationId, oauthClientId)
        Support.INSTANCE.init(zendesk)

        Logger.setLoggable(true)
    }

    fun openHelpCenter(activity: Activity) {

        val helpCenterConfig = HelpCenterActivity.builder().config()
        activity.startActivity(CustomZendeskActivity.createIntent(activity, helpCenterConfig))
    }

    fun showRequest(context: Context, subject: String, initialMessage: String?) {
        // With a null or empty initialMessage the subject alone is used; subject "Help" and
        // message "Crash" give "Help Crash". The joined text becomes the request subject.
        val message = if (initialMessage.isNullOrEmpty()) {
            subject
        } else {
            "$subject $initialMessage"
        }

        RequestActivity.builder().withRequestSubject(message).show(context)
    }

    /**
     * The device id is used as the push token, and the outcome is only logged.
     */
    fun registerPush(deviceId: String) {
        registerPushToken(deviceId, PushRegistrationCallback())
    }

    /**
     * A null token or a missing provider skips registration, and the callback is then never
     * invoked.
     */
    private fun registerPushToken(pushToken: String?, callback: ResponseCallback<String>) {
        pushToken?.let {
            zendesk.provider()?.pushRegistrationProvider()?.registerWithDeviceIdentifier(it, callback)
        }
    }

    fun setAnonymousIdentity(email: String?) {
        applyIdentity(createAnonymousIdentity(email))
    }

    /**
     * A null identifier falls back to an anonymous identity without email through applyIdentity.
     */
    fun setJwtIdentity(userIdentifier: String?) {
        applyIdentity(userIdentifier?.let { JwtIdentity(it) })
    }

    private fun findRequestProvider(): RequestProvider? {
        return Support.INSTANCE.provider()?.requestProvider()
    }

    private fun findUploadProvider(): UploadProvider? {
        return Support.INSTANCE.provider()?.uploadProvider()
    }

    /**
     * Some identity is always set, because null is replaced by an anonymous identity with no
     * email.
     */
    private fun applyIdentity(identity: Identity?) {
        if (identity != null) {
            zendesk.setIdentity(identity)
        } else {
            zendesk.setIdentity(createAnonymousIdentity(null))
        }
    }

    /**
     * The email identifier is added only when email is non-null.
     */
    fun createAnonymousIdentity(email: String?): Identity {
        val builder = AnonymousIdentity.Builder()
        if (email != null) {
            builder.withEmailIdentifier(email)
        }
        return builder.build()
    }

    /**
     * A null result from deepLinkIntent is turned into a RuntimeException, so callers always get a
     * non-null Intent.
     */
    fun buildRequestIntent(context: Context, requestId: String, intent: Intent): Intent {
        return RequestConfiguration.Builder()
                .withRequestId(requestId)
                .deepLinkIntent(context, intent)
                ?: throw RuntimeException("Zendesk request intent is null")
    }

    /**
     * Only non-null arguments are set on the CreateRequest, and the request is sent only when the
     * returned Single is subscribed.
     */
    fun createRequest(subject: String?, description: String?, attachments: List<String>?): Single<Request> {
        val createRequest = CreateRequest()
        subject?.let { createRequest.subject = it }
        description?.let { createRequest.description = it }
        attachments?.let { createRequest.setAttachments(it) }
        // A missing request provider throws inside Single.create, and RxJava delivers that as
        // onError.
        return ZendeskCallback { findRequestProvider()?.createRequest(createRequest, it) ?: throw IllegalStateException("Zendesk request provider is null") }.observable
    }

    /**
     * As with createRequest, the upload starts on subscription and fails with
     * IllegalStateException when no upload provider exists.
     */
    fun uploadAttachment(fileName: String, file: File, mimeType: String): Single<UploadResponse> {

        return ZendeskCallback { findUploadProvider()?.uploadAttachment(fileName, file, mimeType, it) ?: throw IllegalStateException("Zendesk upload provider is null") }.observable
    }

    /**
     * Adapts a Zendesk callback to a Single. onSubscribe receives this callback and must start the
     * SDK call with it.
     */
    private class ZendeskCallback<TResponse>(onSubscribe: (ZendeskCallback<TResponse>) -> Unit) : ResponseCallback<TResponse>() {
        /**
         * Holds the current emitter; it is cleared on dispose so that late SDK replies reach
         * nothing.
         */
        private var subscriber: SingleEmitter<TResponse>? = null
        val observable: Single<TResponse> = Single.create { subscribe(onSubscribe, it) }

        private fun subscribe(onSubscribe: (ZendeskCallback<TResponse>) -> Unit, emitter: SingleEmitter<TResponse>) {
            subscriber = emitter
            // RxJava calls the cancellable on dispose and after a terminal event, which nulls the
            // stored emitter.
            emitter.setCancellable { unsubscribe() }
            // The SDK call starts only after the emitter is stored, so a reply arriving
            // synchronously still finds it.
            onSubscribe(this)
        }

        private fun unsubscribe() {
            subscriber = null
        }

        /**
         * A null response is not forwarded, so the Single neither succeeds nor fails on it.
         */
        override fun onSuccess(response: TResponse?) {
            response?.let { subscriber?.onSuccess(it) }
        }

        override fun onError(errorResponse: ErrorResponse?) {
            // The reason becomes the Throwable's message, and a null ErrorResponse is not
            // forwarded.
            errorResponse?.let { subscriber?.onError(Throwable(it.getReason())) }
        }
    }

    companion object {
        /**
         * PushRegistrationCallback also logs under this tag.
         */
        const val TAG = "ZendeskWrapper"


    }
}
