/*
 * Wraps the Zendesk core and Support singletons for the app. init must run first, because ticket
 * creation and attachment upload look up the Support providers it sets up. Identity setters go
 * through one helper that falls back to an anonymous identity. Push registration sends the device
 * token with a logging callback. The nested SingleCallback turns asynchronous provider calls into
 * RxJava Singles: it starts the provider call only on subscription and passes the provider's
 * callback result to the current subscriber.
 */
package com.peldavo.core.zendesk

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.zendesk.logger.Logger
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback

import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.io.File

import zendesk.core.AnonymousIdentity
import zendesk.core.Identity
import zendesk.core.JwtIdentity
import zendesk.support.CreateRequest
import zendesk.support.Request
import zendesk.support.RequestProvider
import zendesk.support.Support
import zendesk.support.UploadProvider
import zendesk.support.UploadResponse
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestActivity
import zendesk.support.request.RequestConfiguration

class Zendesk {

    /**
     * This is the same singleton that init configures, so every provider lookup here relies on
     * init having run.
     */
    private val coreZendesk = zendesk.core.Zendesk.INSTANCE

    // -------------------------------
    // Zendesk provider
    // -------------------------------
    private fun loadRequestProvider(): RequestProvider? = Support.INSTANCE.provider()
        ?.requestProvider()

    private fun loadUploadProvider(): UploadProvider? = Support.INSTANCE.provider()
        ?.uploadProvider()

    /**
     * A null token skips registration, and so does a null provider; in both cases the callback is
     * never invoked.
     */
    private fun registerPushDevice(token: String?, callback: ZendeskCallback<String>) {
        if (token != null) {
            coreZendesk.provider()
                ?.pushRegistrationProvider()
                ?.registerWithDeviceIdentifier(
                    token, callback
                )
        }
    }

    // -------------------------------
    // Public methods
    // -------------------------------
    // Falls back to an anonymous identity when none is given
    private fun applyIdentity(identity: Identity?) {
        if (identity != null) {
            coreZendesk.setIdentity(identity)
        } else {
            coreZendesk.setIdentity(createAnonymousIdentity(null))
        }
    }

    /**
     * With a null email the identity is built without an email identifier.
     */
    fun createAnonymousIdentity(email: String?): Identity = AnonymousIdentity.Builder()
        .apply { if (email != null) withEmailIdentifier(email) }.build()

    /**
     * Throws when the builder returns no intent, so callers get either an Intent or an exception.
     */
    fun buildRequestIntent(context: Context, requestId: String, intent: Intent): Intent =
        RequestConfiguration.Builder()
            .withRequestId(requestId)
            .deepLinkIntent(context, intent)
            ?: throw RuntimeException("Zendesk request intent is null")

    /**
     * A null argument leaves the matching request field unset rather than clearing it.
     */
    fun createTicket(subject: String?, description: String?, attachments: List<String>?): Single<Request> {
        val createRequest = CreateRequest().apply {
            if (subject != null) setSubject(subject)
            if (description != null) setDescription(description)
            if (attachments != null) setAttachments(attachments)
        }
        // If the request provider is null, the Single fails. The same request object is reused by
        // every subscription.
        return SingleCallback<Request> { callback ->
            loadRequestProvider()?.createRequest(
                createRequest,
                callback
            ) ?: throw IllegalStateException("Zendesk request provider is null")
        }.single
    }

    /**
     * Returns the identity most recently set through applyIdentity, or by any other caller of the
     * core instance.
     */
    fun getIdentity() = coreZendesk.getIdentity()

    fun init(context: Context, zendeskUrl: String, applicationId: String, oauthClientId: String) {
        zendesk.core.Zendesk.INSTANCE.apply {
            init(context, zendeskUrl, applicationId, oauthClientId)
            // Support is initialised with the already configured core instance, so this must
            // follow the core init call.
            Support.INSTANCE.init(this)
            Logger.setLoggable(true)
        }
    }

    fun showHelpCenter(activity: Activity) {
        HelpCenterActivity.builder().show(activity)
    }

    /**
     * Example: subject "Help" and message "crash" give "Help crash"; a null or empty message
     * leaves just "Help".
     */
    fun showRequestActivity(context: Context, subject: String, message: String?) {
        val finalSubject =
            if (message.isNullOrEmpty()) subject
            else "$subject $message"
        RequestActivity.builder().withRequestSubject(finalSubject).show(context)
    }

    fun registerDevice(deviceId: String) {
        registerPushDevice(
            deviceId, PushRegistrationCallback()
        )
    }

    fun setAnonymousIdentity(email: String?) {
        applyIdentity(createAnonymousIdentity(email))
    }

    /**
     * A null token becomes a null identity, which applyIdentity replaces with an anonymous
     * identity that has no email.
     */
    fun setJwtIdentity(jwtToken: String?) {
        applyIdentity(
            if (jwtToken != null) JwtIdentity(jwtToken)
            else null
        )
    }

    fun uploadAttachment(fileName: String, file: File, mimeType: String): Single<UploadResponse> =
        SingleCallback<UploadResponse> { callback ->
            loadUploadProvider()?.uploadAttachment(
                fileName, file, mimeType, callback
            ) ?: throw IllegalStateException("Zendesk upload provider is null")
        }.single

    // Bridges a Zendesk callback into an Rx Single
    class SingleCallback<TResponse>(onSubscribe: (SingleCallback<TResponse>) -> Unit) :
        ZendeskCallback<TResponse>() {
        /**
         * Holds the latest subscriber's emitter and is reset to null on dispose, so callbacks
         * arriving later are dropped.
         */
        private var emitter: SingleEmitter<TResponse>? = null

        /**
         * Single.create runs this block once per subscription, so each subscribe replaces the
         * stored emitter and issues the provider call again.
         */
        val single: Single<TResponse> = Single.create<TResponse> { emitter ->
            this.emitter = emitter
            emitter.setCancellable { this.emitter = null }
            onSubscribe.invoke(this)
        }

        override fun onSuccess(response: TResponse?) {
            // A null response is not passed on to the subscriber.
            if (response != null) emitter?.onSuccess(response)
        }

        override fun onError(errorResponse: ErrorResponse?) {
            // The error reaches the subscriber as a plain Throwable whose message is taken from
            // errorResponse.c(); a null error is not passed on.
            if (errorResponse != null) emitter?.onError(Throwable(errorResponse.c()))
        }
    }
}
