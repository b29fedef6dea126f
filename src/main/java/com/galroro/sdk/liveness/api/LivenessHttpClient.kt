/*
 * Runs a photo-based liveness check against the backend in three steps: initiate a session, upload
 * the image as multipart form data, then poll until the result is final. checkLiveness encodes the
 * bitmap while it zips in startLiveness for a tracking id. The image bytes and the id flow as a
 * pair into uploadImage, and the tracking id from the upload response goes to fetchResult.
 * extractTrackingId turns any unsuccessful final result into a LivenessApiException, so callers
 * get either a tracking id or an error.
 */
package com.galroro.sdk.liveness.api

import android.graphics.Bitmap
import com.galroro.sdk.entity.utils.ImageUtils
import com.galroro.sdk.liveness.error.LivenessApiException
import com.galroro.sdk.liveness.request.LivenessInitiateResponse
import com.galroro.sdk.liveness.request.LivenessRequestBody
import com.galroro.sdk.livenessinternal.model.LivenessProvider
import com.galroro.sdk.livenessinternal.model.LivenessResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.network.ImageRequestBody
import app.network.NetworkModule
import okhttp3.MultipartBody

internal class LivenessHttpClient(folioHTTP: NetworkModule) {

    /**
     * The Retrofit service is created from defaultApiRetrofit on first use, not when this client
     * is built.
     */
    private val livenessApiManager by lazy {
        LivenessApiManager(folioHTTP.defaultApiRetrofit.create(LivenessApi::class.java))
    }

    fun startLiveness(requestId: String?, engine: LivenessProvider): Single<LivenessInitiateResponse> =
        livenessApiManager.livenessApiInterface.initiateLiveness(LivenessRequestBody(requestId, engine))
            .subscribeOn(Schedulers.io())

    /**
     * zipWith subscribes to the encoding and to the initiate call together. If either fails, the
     * zip fails and no upload is attempted. Encoding runs on the computation scheduler and later
     * work is observed on io.
     */
    fun checkLiveness(requestId: String?, bitmap: Bitmap): Single<String> =
        Single.fromCallable { ImageUtils.prepareWebpImageData(bitmap) }
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.io())
            .zipWith(startLiveness(requestId, LivenessProvider.IDRND), ::createUploadPair)
            .flatMap(::uploadImage)

    /**
     * uploadParams.first holds the encoded image bytes and uploadParams.second holds the tracking
     * id returned by initiation.
     */
    private fun uploadImage(uploadParams: Pair<ByteArray, String>): Single<String> =
        with(livenessApiManager) {
            livenessApiInterface.submitLivenessData(
                uploadParams.second,
                MultipartBody.Builder()
                    .addFormDataPart("files", "files", ImageRequestBody(uploadParams.first, null))
                    .setType(MultipartBody.FORM)
                    .build()
            )
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap { fetchResult(it.trackingId) }
        }

    /**
     * pollTracking fails on a 30-second timeout or on a last status that is not final. The map
     * step then checks whether a final result actually succeeded.
     */
    private fun fetchResult(id: String): Single<String> =
        livenessApiManager.pollTracking(id).map(LivenessHttpClient::extractTrackingId)

    companion object {

        // Returns the tracking id only when the tracking status is not ERROR and the check status
        // is SUCCESS. For example, COMPLETED with a non-SUCCESS check still throws. The exception
        // thrown inside map reaches subscribers as onError.
        private fun extractTrackingId(livenessResponse: LivenessResponse): String =
            if (livenessResponse.trackingStatus == LivenessResponse.TrackingStatus.ERROR
                || livenessResponse.checkStatus != LivenessResponse.CheckStatus.SUCCESS)
                throw LivenessApiException(livenessResponse.error, livenessResponse.description)
            else
                livenessResponse.trackingId

        // Pairs the image bytes with the initiation tracking id so that uploadImage receives both
        // in one argument.
        private fun createUploadPair(byteArray: ByteArray, livenessContext: LivenessInitiateResponse) = byteArray to livenessContext.trackingId

    }
}
