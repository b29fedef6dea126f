/*
 * Runs a liveness check in two stages: the backend opens a session, then a JalleLorManager flow
 * launched on the caller's activity performs the check and reports through callbacks. start calls
 * startLiveness on io and reports InProgress, then hands the response on the main thread to
 * startJallelor. startJallelor stores the tracking id, registers the session and launches it with
 * the external token. Each of the four callbacks reports a final status, unregisters the session
 * and disposes the initiation subscription. trackingId is shared state that startJallelor must set
 * before launch, because onSuccess reads it.
 */
package com.galroro.sdk.liveness.process

import com.galroro.sdk.liveness.CheckLivenessListener
import com.galroro.sdk.liveness.LivenessCheckException
import com.galroro.sdk.liveness.LivenessCheckResult
import com.galroro.sdk.liveness.LivenessCheckStatus
import com.galroro.sdk.liveness.LivenessParams
import com.galroro.sdk.liveness.api.LivenessHttpClient
import com.galroro.sdk.liveness.request.LivenessInitiateResponse
import com.galroro.sdk.livenessinternal.model.LivenessProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.jallelor.JalleLorCallback
import app.jallelor.JalleLorManager

internal class JallelorLivenessProcess(
    val jallelorParams: LivenessParams.JallelorParams,
    val livenessHttp: LivenessHttpClient,
    listener: CheckLivenessListener
) : LivenessProcess(listener) {

    /**
     * The callbacks read subscription and trackingId at the moment they fire, not when this object
     * is built.
     */
    private val jallelorSession: JalleLorManager = JalleLorManager(listener = object : JalleLorCallback {

        // A cancelled flow is reported as an Error status rather than as a Finished result.
        override fun onCancelled() {
            updateStatus(
                LivenessCheckStatus.Error(
                    LivenessCheckException("CANCELLED")
                )
            )
            jallelorSession.unregister()
            subscription?.dispose()
        }

        override fun onError(e: Exception) {
            updateStatus(
                LivenessCheckStatus.Error(
                    LivenessCheckException(e)
                )
            )
            jallelorSession.unregister()
            subscription?.dispose()
        }

        // A check that the flow rejected is a Finished Failed result, not an Error.
        override fun onFailure(reason: String?, message: String?) {
            updateStatus(
                LivenessCheckStatus.Finished(
                    LivenessCheckResult.Failed(
                        message,
                        reason
                    )
                )
            )
            jallelorSession.unregister()
            subscription?.dispose()
        }

        // Success uses the tracking id from the initiation response. If that id was null, the
        // outcome becomes a TRACKING_ID_ERROR Error instead.
        override fun onSuccess() {
            val localTrackingId = trackingId
            if (localTrackingId == null)
                updateStatus(
                    LivenessCheckStatus.Error(
                        LivenessCheckException("TRACKING_ID_ERROR")
                    )
                )
            else
                updateStatus(
                    LivenessCheckStatus.Finished(
                        LivenessCheckResult.Success(
                            localTrackingId
                        )
                    )
                )
            jallelorSession.unregister()
            subscription?.dispose()
        }
    })

    /**
     * Holds the initiation request so that every callback can dispose it once the flow ends.
     */
    private var subscription: Disposable? = null

    /**
     * Set in startJallelor just before launch and read only by onSuccess.
     */
    private var trackingId: String? = null

    override fun start() {
        subscription = livenessHttp.startLiveness(
            requestId = jallelorParams.requestId,
            engine = LivenessProvider.JALLELOR
        )
            .doOnSubscribe {
                // This doOnSubscribe sits upstream of subscribeOn(io), so the listener receives
                // InProgress on an io thread.
                updateStatus(LivenessCheckStatus.InProgress)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // observeOn moves delivery to the main thread, where startJallelor launches the
                // flow on the activity.
                startJallelor(it)
            }, {
                onStartError(it)
            })
    }

    private fun startJallelor(livenessContext: LivenessInitiateResponse) {
        val externalToken = livenessContext.externalToken
        // Without an external token the session is never registered or launched, so this Error is
        // the final status.
        if (externalToken == null)
            updateStatus(
                LivenessCheckStatus.Error(
                    LivenessCheckException("EXTERNAL_TOKEN_ERROR")
                )
            )
        else {
            // Registration happens before launch, and every callback undoes it with unregister.
            jallelorSession.register()
            trackingId = livenessContext.trackingId
            jallelorSession.launch(jallelorParams.activity, externalToken)
        }
    }

    /**
     * An initiation failure ends the check with an Error, and no session is started.
     */
    private fun onStartError(error: Throwable) {
        updateStatus(
            LivenessCheckStatus.Error(
                LivenessCheckException(error)
            )
        )
    }
}
