/*
 * Uploads a video file, then requests its liveness processing result, reporting each stage to
 * LanreLioProcessingManager. The upload runs on the io scheduler and delivers on the Android main
 * thread, and a returned tracking id triggers trackVideo. Both steps store their subscription in
 * one disposable field, and each error event carries a lambda that reruns the failed step.
 */
package com.galroro.facecapture.lanrelio.manager

import com.galroro.facecapture.lanrelio.api.LanreLioApi
import com.galroro.facecapture.lanrelio.api.LanreLioApiManager
import com.galroro.facecapture.lanrelio.api.LanreLioStatus
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Manager to upload video with liveness steps on the remote server for checking.
 *
 * @param lanreLioProcessingManager to notify about uploading steps.
 */
internal class LanreLioUploadManager(
    private val lanreLioProcessingManager: LanreLioProcessingManager,
    lanreLioApiInterface: LanreLioApi,
    gson: Gson
) {

    private val apiManager = LanreLioApiManager(lanreLioApiInterface, gson)

    /**
     * Reassigned by every uploadVideo and trackVideo call, so it holds only the latest
     * subscription.
     */
    private var disposable: Disposable? = null

    fun uploadVideo(file: File) {
        disposable = apiManager.uploadVideo(file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                lanreLioProcessingManager.onVideoUploadStarted()
            }
            .subscribe(
                { result ->
                    val trackingId = result.trackingId
                    // A response without a trackingId has nothing to track, so it ends in the
                    // tracking-id error instead.
                    if (trackingId != null) {
                        lanreLioProcessingManager.onVideoUploaded(trackingId)
                        trackVideo(trackingId)
                    } else {
                        lanreLioProcessingManager.onVideoUploadTrackingIdError()
                    }
                },
                { throwable ->
                    lanreLioProcessingManager.onVideoUploadError(throwable) {
                        // Retrying re-enters uploadVideo with the same file, which fires
                        // onVideoUploadStarted again.
                        uploadVideo(file)
                    }
                }
            )
    }

    private fun trackVideo(trackingId: String) {
        disposable = apiManager.trackVideo(trackingId)
            .subscribe(
                { result ->
                    if (result.videoStatus === LanreLioStatus.VideoStatus.ERROR) {
                        // An ERROR status becomes a VideoErrorException carrying the server
                        // description, which may be null; retry re-requests the same trackingId.
                        lanreLioProcessingManager.onVideoProcessingError(
                            trackingId,
                            VideoErrorException(result.description)
                        ) {
                            trackVideo(
                                trackingId
                            )
                        }
                        // Stops the error case from also reaching the finished or missing-id
                        // events below.
                        return@subscribe
                    }
                    val videoId = result.id
                    // Finishing reports result.id rather than trackingId, and a null id reuses the
                    // upload's tracking-id error event.
                    if (videoId != null) {
                        lanreLioProcessingManager.onVideoProcessingFinished(videoId)
                    } else {
                        lanreLioProcessingManager.onVideoUploadTrackingIdError()
                    }
                },
                { throwable ->
                    lanreLioProcessingManager.onVideoProcessingError(trackingId, throwable) { trackVideo(trackingId) }
                }
            )
    }

}
