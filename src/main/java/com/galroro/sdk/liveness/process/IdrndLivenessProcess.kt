/*
 * Runs the photo-upload liveness check for IDRND parameters and reports the outcome through
 * updateStatus. start subscribes to LivenessHttpClient.checkLiveness. A returned tracking id
 * becomes a Finished Success, while errors are split into a Finished Failed result or an Error
 * status. Unlike the Jallelor flow, no InProgress status is reported here.
 */
package com.galroro.sdk.liveness.process

import com.galroro.sdk.liveness.CheckLivenessListener
import com.galroro.sdk.liveness.LivenessCheckException
import com.galroro.sdk.liveness.LivenessCheckResult
import com.galroro.sdk.liveness.LivenessCheckStatus
import com.galroro.sdk.liveness.LivenessParams
import com.galroro.sdk.liveness.api.LivenessHttpClient
import com.galroro.sdk.liveness.error.LivenessApiException
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class IdrndLivenessProcess(
    private val params: LivenessParams.IdrndParams,
    private val livenessHttp: LivenessHttpClient,
    listener: CheckLivenessListener
) : LivenessProcess(listener) {

    override fun start() {
        val requestId = params.requestId
        val photo = params.photo
        var subscription: Disposable? = null
        subscription = livenessHttp.checkLiveness(requestId, photo)
            .subscribeOn(Schedulers.io())
            .doOnDispose {
                subscription?.dispose()
            }
            .subscribe({ success ->
                onSuccess(success)
            }, { error ->
                onError(error)
            })

    }

    /**
     * A LivenessApiException means the backend gave a final unsuccessful answer, so it counts as a
     * finished check that failed. Network, timeout or encoding errors become an Error status
     * instead.
     */
    private fun onError(e: Throwable) {
        updateStatus(
            if (e is LivenessApiException)
                LivenessCheckStatus.Finished(LivenessCheckResult.Failed(e.errorCode, e.errorMessage))
            else LivenessCheckStatus.Error(LivenessCheckException(e)))
    }

    /**
     * The string is the tracking id that LivenessHttpClient passed through after a successful
     * check.
     */
    private fun onSuccess(it: String) {
        updateStatus(LivenessCheckStatus.Finished(LivenessCheckResult.Success(it)))
    }
}
