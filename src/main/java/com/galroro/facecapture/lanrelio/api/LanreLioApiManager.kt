/*
 * Wraps the LanreLio upload and status endpoints in Rx Singles. uploadVideo sends a video file as
 * a multipart form, while trackVideo repeats the status call and hands each result to
 * shouldStopPolling. shouldStopPolling accepts only COMPLETED or ERROR. Both results go through
 * the shared SchedulerProvider transformer.
 */
package com.galroro.facecapture.lanrelio.api

import com.galroro.camera.util.SchedulerProvider
import com.galroro.http.response.TrackingResponse
import com.google.gson.Gson
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import shared.base.core.util.FileMetadataHelper
import java.io.File
import java.util.concurrent.TimeUnit

class LanreLioApiManager constructor(lanreLioApiInterface: LanreLioApi, gson: Gson) {
    private val api: LanreLioApi = lanreLioApiInterface

    fun uploadVideo(videoFile: File): Single<TrackingResponse> {
        val requestBody = videoFile.asRequestBody(
            MediaType.Companion.a(FileMetadataHelper.getMimeType(videoFile)))
        val multipartBody = MultipartBody.Builder().apply {
            // The file is sent under the form field "video" with its own file name, and its
            // content type comes from FileMetadataHelper's MIME lookup for that file.
            addFormDataPart("video", videoFile.name, requestBody)
            setType(MultipartBody.g)
        }.build()
        return api.uploadVideo(multipartBody)
            .compose(SchedulerProvider.getSingleTransformer())
    }

    /**
     * repeatWhen re-subscribes to getVideoStatus, so each pass makes a fresh status request. Its
     * handler is built with a 3-second argument, and shouldStopPolling is the predicate applied to
     * each status.
     */
    fun trackVideo(trackingId: String): Single<LanreLioStatus> =
        api.getVideoStatus(trackingId)
            .repeatWhen { observable -> observable.e(3, TimeUnit.SECONDS) }
            .e0(::shouldStopPolling)
            .g()
            .u()
            .compose(SchedulerProvider.getSingleTransformer())

    /**
     * Returns false for PROCESSING and for UNKNOWN, which includes a missing or unrecognised
     * status string.
     */
    private fun shouldStopPolling(status: LanreLioStatus) =
        status.videoStatus == LanreLioStatus.VideoStatus.COMPLETED || status.videoStatus == LanreLioStatus.VideoStatus.ERROR
}
