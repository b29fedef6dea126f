/*
 * Wraps the face service calls: a single status fetch, a polling tracker that settles on one final
 * status, and a multipart upload of a photo with its operation JSON. Both trackFace and uploadFace
 * apply the shared single transformer from SchedulerProvider.
 */
package com.galroro.facecapture.api

import com.galroro.camera.rx.SchedulerProvider
import com.galroro.http.ByteArrayRequestBody
import com.galroro.http.response.TrackingResponse
import com.google.gson.Gson
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class FaceApiManager(
    private val faceApiInterface: FaceApiService,
    private val gson: Gson
) {

    fun getFaceStatus(captureId: String): Single<FaceStatus> = faceApiInterface.getFaceStatus(captureId)

    /**
     * Requests the status again 3 seconds after each response until one is neither PROCESSING nor
     * UNKNOWN. That last status is kept only if it is COMPLETED or FACE_ERROR. For example,
     * PROCESSING followed by VIDEO_REQUIRED stops polling, but the status is filtered out, so
     * toSingle fails with NoSuchElementException.
     */
    fun trackFace(captureId: String): Single<FaceStatus> = faceApiInterface.getFaceStatus(captureId)
        .repeatWhen(PollDelayMapper)
        .takeUntil(::shouldStopPolling)
        .lastElement() //take last element of stream
        .filter(CompletedStatusPredicate) //keep it only if Status summary is completed or face error
        .toSingle()
        .compose(SchedulerProvider.getSingleTransformer())

    fun uploadFace(imageBytes: ByteArray, faceOperation: String): Single<TrackingResponse> {

        // convert FaceUploadOperationData to JSON String
        val json = gson.toJson(FaceUploadOperationData(faceOperation))

        // adding 2 body params with MULTIPART FORM type: data(json) and photo(bytes)
        val body = MultipartBody.Builder()
            .addFormDataPart("data", "data",
                json.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .addFormDataPart("photo", "photo", ByteArrayRequestBody(imageBytes, null))
            .setType(MultipartBody.FORM)
            .build()
        return faceApiInterface.uploadFace(body).compose(SchedulerProvider.getSingleTransformer())
    }

    /**
     * A missing status reads as UNKNOWN, so it keeps polling just like PROCESSING.
     */
    private fun shouldStopPolling(status: FaceStatus): Boolean =
        status.summary != FaceStatus.Summary.PROCESSING
                && status.summary != FaceStatus.Summary.UNKNOWN
}
