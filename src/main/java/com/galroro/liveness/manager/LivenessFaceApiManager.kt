package com.galroro.liveness.manager

import com.galroro.http.ByteArrayRequestBody
import com.galroro.liveness.api.LivenessFaceApiInterface
import com.galroro.liveness.model.InitLivenessRequestBody
import com.galroro.liveness.model.InitLivenessResponse
import com.galroro.liveness.model.LivenessProvider
import com.galroro.liveness.response.LivenessResponse

import io.reactivex.Flowable
import io.reactivex.Single
import com.galroro.liveness.manager.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

import org.reactivestreams.Publisher

import java.util.concurrent.TimeUnit

/**
 * Face liveness manager responsible for interacting with liveness-related
 * components/chains.
 */
class LivenessFaceApiManager(
    private val livenessFaceApiInterface: LivenessFaceApiInterface
) {

    /**
     * Convenience transformer to reduce amount of boilerplate code
     * during thread switching with schedulers.
     */
    private fun <T> singleTransformer(): SingleTransformer<T, T> {
        // Every public call composes this, so threading stays identical for init, upload and
        // tracking.
        return SingleTransformer { upstream ->
            upstream
                .N(Schedulers.c())
                .F(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Polling can be stopped once tracking status is no longer
     * [LivenessResponse.TrackingStatus.PROCESSING].
     */
    private fun shouldStopPolling(livenessTrackingResponse: LivenessResponse): Boolean {
        // Any status other than PROCESSING ends polling, including statuses TerminalStatusFilter
        // rejects, so both checks must stay consistent.
        return livenessTrackingResponse.trackingStatus != LivenessResponse.TrackingStatus.PROCESSING
    }

    /**
     * Initialize liveness session on server.
     * @param requestId request ID for which the session is initialized.
     * @param engine engine provider for initialized session.
     * @return [Single] of liveness init response.
     */
    fun initLiveness(
        requestId: String,
        engine: LivenessProvider
    ): Single<InitLivenessResponse> {
        return livenessFaceApiInterface
            .initLiveness(InitLivenessRequestBody(requestId, engine))
            .compose(singleTransformer())
    }

    /**
     * Periodically track status of liveness task in progress.
     * Every 3 seconds a status polling request is made to the server
     * until the task is no longer processing.
     */
    fun trackLivenessFace(trackingId: String): Single<LivenessResponse> {
        // Each repetition re-subscribes to trackLivenessFace(trackingId) and so sends a fresh
        // request; PollDelay sets the schedule.
        return livenessFaceApiInterface
            .trackLivenessFace(trackingId)
            .repeatWhen(PollDelay)
            .e0(Predicate(this::shouldStopPolling))
            .g()
            .t(TerminalStatusFilter)
            .u()
            .compose(singleTransformer())
    }

    /**
     * Upload image in byte array format to liveness control service.
     *
     * @param imageBytes Image bytes to upload.
     * @param trackingId recognition task identifier.
     * @return [Single] of [LivenessResponse] for further track processing.
     */
    fun uploadFaceImage(
        imageBytes: ByteArray,
        trackingId: String
    ): Single<LivenessResponse> {
        // Part name and filename are both "files"; renaming the part changes the form field the
        // server receives.
        val body = MultipartBody.Builder()
            .addFormDataPart("files", "files", ByteArrayRequestBody(imageBytes, null))
            .setType(MultipartBody.g)
            .build()
        return livenessFaceApiInterface.uploadFaceImage(trackingId, body)
            .compose(singleTransformer())
    }

    /**
     * repeatWhen hands this one item per finished poll; each emission of the returned publisher
     * starts the next request, and its completion ends repeating.
     */
    private object PollDelay : Function<Flowable<Any>, Publisher<*>> {
        override fun apply(observable: Flowable<Any>): Publisher<*> {
            // Force always same delay
            return observable.e(3, TimeUnit.SECONDS)
        }
    }

    /**
     * Determine if response should be accepted, based on [LivenessResponse.trackingStatus].
     */
    private object TerminalStatusFilter : Predicate<LivenessResponse> {
        /**
         * Only COMPLETED and ERROR pass; an ERROR response passes as an ordinary value, not a
         * stream error.
         */
        override fun test(livenessTrackingResponse: LivenessResponse): Boolean {
            return livenessTrackingResponse.trackingStatus == LivenessResponse.TrackingStatus.COMPLETED
                || livenessTrackingResponse.trackingStatus == LivenessResponse.TrackingStatus.ERROR
        }
    }
}
