/*
 * Uploads face images and polls a capture's status through FaceApiInterface. waitForResult repeats
 * the status request until isResolved accepts a reply, then keeps that reply only if isFinished
 * also accepts it; uploadFace sends gson-serialised operation data alongside the photo.
 */
package app.facecapture2

import app.device.singleTransformer
import app.network.ImageRequestBody
import com.galroro.sdk.facecapture.api.FaceStatus
import com.galroro.sdk.facecapture.api.FaceStatus.Summary
import com.galroro.sdk.facecapture.api.FaceUploadOperationData
import com.galroro.sdk.http.response.TrackingResponse
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class FaceStatusRepository(
    val faceApiInterface: FaceApiInterface,
    val gson: Gson
) {

    /**
     * Any summary other than PROCESSING or UNKNOWN stops polling, including summaries that
     * isFinished rejects.
     */
    fun isResolved(status: FaceStatus): Boolean =
        status.summary != Summary.PROCESSING && status.summary != Summary.UNKNOWN

    fun fetchStatus(captureId: String): Single<FaceStatus> =
        faceApiInterface.getFaceStatus(captureId)

    fun waitForResult(captureId: String): Single<FaceStatus> {
        // repeatWhen resubscribes after each reply, and takeUntil passes on the resolving status
        // and then stops; PROCESSING, PROCESSING, COMPLETED yields COMPLETED, while a resolved
        // summary outside COMPLETED and FACE_ERROR empties the Maybe, so toSingle fails with
        // NoSuchElementException.
        return faceApiInterface.getFaceStatus(captureId)
            .repeatWhen(Companion::withThreeSecondTimeout)
            .takeUntil(::isResolved)
            .lastElement()
            .filter(Companion::isFinished)
            .toSingle()
            .compose(singleTransformer())
    }

    fun uploadFace(imageBytes: ByteArray, faceOperation: String): Single<TrackingResponse> {
        val data = gson.toJson(FaceUploadOperationData(faceOperation))
        // Builds two form parts, each with a filename equal to its name: the JSON "data" part and
        // the image "photo" part.
        val multipartBody = MultipartBody.Builder()
            .addFormDataPart(
                "data",
                "data",
                data.toRequestBody(
                    "application/json; charset=utf-8".toMediaType()
                )
            )
            .addFormDataPart(
                "photo",
                "photo",
                ImageRequestBody(imageBytes, null)
            )
            .setType(MultipartBody.FORM)
            .build()

        return faceApiInterface.uploadFace(multipartBody)
            .compose(singleTransformer())
    }

    companion object {

        fun isFinished(it: FaceStatus) =
            (it.summary == Summary.COMPLETED || it.summary == Summary.FACE_ERROR)

        /**
         * Delays each completion signal, so the next status request starts three seconds after the
         * previous reply.
         */
        fun withThreeSecondTimeout(observable: Flowable<Any>) =
            observable.delay(3L, TimeUnit.SECONDS)
    }
}
