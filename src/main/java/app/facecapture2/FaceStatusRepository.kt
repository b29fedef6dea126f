package app.facecapture2

import app.device.singleTransformer
import app.network.ImageRequestBody
import app.websocket.MediaTypes
import com.galroro.sdk.facecapture.api.FaceStatus
import com.galroro.sdk.facecapture.api.FaceStatus.Summary
import com.galroro.sdk.facecapture.api.FaceUploadOperationData
import com.galroro.sdk.http.response.TrackingResponse
import com.google.gson.Gson
import io.reactivex.h_2
import io.reactivex.x_2
import java.util.concurrent.TimeUnit
import okhttp3.j_2
import okhttp3.k_2

class FaceStatusRepository(
    val faceApiInterface: FaceApiInterface,
    val gson: Gson
) {

    /**
     * Any summary except PROCESSING or UNKNOWN counts as resolved, including summaries that
     * isFinished rejects.
     */
    fun isResolved(status: FaceStatus): Boolean =
        status.summary != Summary.PROCESSING && status.summary != Summary.UNKNOWN

    fun fetchStatus(captureId: String): x_2<FaceStatus> =
        faceApiInterface.getFaceStatus(captureId)

    /**
     * Relies on isResolved and isFinished differing: a resolved summary is not necessarily
     * finished.
     */
    fun waitForResult(captureId: String): x_2<FaceStatus> {
        return faceApiInterface.getFaceStatus(captureId)
            .F(Companion::withThreeSecondTimeout)
            .d0(::isResolved)
            .g()
            .r(Companion::isFinished)
            .s()
            .g(singleTransformer())
    }

    fun uploadFace(imageBytes: ByteArray, faceOperation: String): x_2<TrackingResponse> {
        // The operation name is sent as a JSON "data" part next to the image "photo" part.
        val data = gson.toJson(FaceUploadOperationData(faceOperation))
        val multipartBody = j_2.a_2()
            .a(
                "data",
                "data",
                k_2.c(
                    data,
                    MediaTypes.parse("application/json; charset=utf-8")
                )
            )
            .a(
                "photo",
                "photo",
                ImageRequestBody(imageBytes, null)
            )
            .e(j_2.g)
            .d()

        return faceApiInterface.uploadFace(multipartBody)
            .g(singleTransformer())
    }

    companion object {

        /**
         * Only COMPLETED and FACE_ERROR count as finished, a narrower test than isResolved.
         */
        fun isFinished(it: FaceStatus) =
            (it.summary == Summary.COMPLETED || it.summary == Summary.FACE_ERROR)

        fun withThreeSecondTimeout(observable: h_2<Any>) =
            observable.e(3L, TimeUnit.SECONDS)
    }
}
