/*
 * Polls a liveness status endpoint until the tracking status leaves PROCESSING, and returns the
 * final response as a Single. pollTracking builds the repeat, stop and filter chain. The companion
 * helpers supply the one-second pause between polls and the check that the last status is
 * COMPLETED or ERROR.
 */
package com.galroro.sdk.liveness.api

import com.galroro.sdk.livenessinternal.model.LivenessResponse
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LivenessApiManager(val livenessApiInterface: LivenessApi) {

    // Re-polls the status every second until processing ends, giving up after 30 seconds.
    fun pollTracking(trackingId: String): Single<LivenessResponse> =
        livenessApiInterface.getLivenessStatus(trackingId)
                .repeatWhen(LivenessApiManager::delayOneSecond)
                .takeUntil(this::isNotProcessing)
                .lastElement()
                .filter(LivenessApiManager::isFinished)
                .timeout(30, TimeUnit.SECONDS)
                .toSingle().subscribeOn(Schedulers.io())

    /**
     * takeUntil lets through the first response that is not PROCESSING and then stops the repeat,
     * so lastElement receives that final response.
     */
    private fun isNotProcessing(livenessResponse: LivenessResponse) =
        livenessResponse.trackingStatus != LivenessResponse.TrackingStatus.PROCESSING

    companion object {
        /**
         * repeatWhen resubscribes to getLivenessStatus one second after each call completes, so
         * every poll is a fresh request.
         */
        private fun delayOneSecond(o: Flowable<Any>) = o.delay(1, TimeUnit.SECONDS)

        /**
         * lastElement keeps only the final response. If its status is neither COMPLETED nor ERROR,
         * the Maybe is empty and toSingle fails with NoSuchElementException.
         */
        private fun isFinished(livenessResponse: LivenessResponse) =
            livenessResponse.trackingStatus == LivenessResponse.TrackingStatus.COMPLETED
                    || livenessResponse.trackingStatus == LivenessResponse.TrackingStatus.ERROR
    }
}
