/*
 * Runs one face liveness check for a bitmap and emits the tracking id of a successful check. The
 * bitmap is encoded off the main thread while a liveness session is opened, and the two results
 * are zipped so both must succeed before anything is uploaded. The encoded bytes are then uploaded
 * under the session's tracking id, and the tracking id from the upload response is used to fetch
 * the check result. A failed or unsuccessful result ends the chain with an error, not a value. The
 * API manager is built from the HTTP client's Retrofit instance on first use and then reused.
 */
package com.galroro.facecapture.manager

import android.graphics.Bitmap
import com.galroro.camera.util.BitmapEncoder
import com.galroro.http.FolioHTTP
import com.galroro.liveness.api.LivenessFaceApiInterface
import com.galroro.liveness.exception.LivenessErrorException
import com.galroro.liveness.manager.LivenessFaceApiManager
import com.galroro.liveness.model.InitLivenessResponse
import com.galroro.liveness.model.LivenessProvider
import com.galroro.liveness.response.LivenessResponse
import provider.PreferencesProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class LivenessManager(folioHTTP: PreferencesProvider<FolioHTTP>) {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
     * Retrofit service and manager.
     */
    private val lazyApiManager = lazy {
        val api = folioHTTP.get().retrofit().create(LivenessFaceApiInterface::class.java)
        LivenessFaceApiManager(api)
    }

    fun checkLiveness(
            requestId: String,
            bitmap: Bitmap
    ): Single<String> {
        // zipWith waits for both sources; if encoding or session start fails, the zip errors and
        // no upload happens.
        return Single.fromCallable { BitmapEncoder.encode(bitmap) }
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .zipWith(startLiveness(requestId, LivenessProvider.IDRND), PairZipper)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { submitLiveness(it.first, it.second) }
    }

    private fun submitLiveness(jpegBytes: ByteArray, trackingId: String): Single<String> {
        // The upload response carries its own trackingId, and that id, not the one from
        // startLiveness, is passed on for the result lookup.
        return apiManager.uploadFaceImage(jpegBytes, trackingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { pollLiveness(it.trackingId) }
    }

    private fun pollLiveness(trackingId: String): Single<String> {
        // A single lookup, not a retry loop: whatever status the first trackLivenessFace response
        // has decides the outcome.
        return apiManager.trackLivenessFace(trackingId).map(TrackingIdExtractor)
    }

    fun startLiveness(
            requestId: String,
            engine: LivenessProvider
    ): Single<InitLivenessResponse> {
        // Also public, so callers can open a session with another provider; checkLiveness always
        // uses IDRND.
        return apiManager.initLiveness(requestId, engine)
    }

    private val apiManager: LivenessFaceApiManager get() = lazyApiManager.value

    /**
     * Drops everything from the init response except trackingId, pairing it with the encoded image
     * bytes.
     */
    private object PairZipper : BiFunction<ByteArray, InitLivenessResponse, Pair<ByteArray, String>> {
        override fun apply(
                byteArray: ByteArray,
                livenessContext: InitLivenessResponse
        ): Pair<ByteArray, String> {
            return byteArray to livenessContext.trackingId
        }
    }

    private object TrackingIdExtractor : Function<LivenessResponse, String> {
        override fun apply(livenessResponse: LivenessResponse): String {
            // Any ERROR tracking status, or any check status other than SUCCESS, fails the check;
            // a thrown exception inside map reaches subscribers through onError.
            if (livenessResponse.trackingStatus == LivenessResponse.TrackingStatus.ERROR
                || livenessResponse.checkStatus != LivenessResponse.CheckStatus.SUCCESS
            ) {
                throw LivenessErrorException(livenessResponse.error)
            }
            return livenessResponse.trackingId
        }
    }
}
