package app.facecapture2

import com.galroro.sdk.facecapture.api.FaceStatus
import com.galroro.sdk.http.response.TrackingResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Face capture upload: a multipart body with a "data" JSON part (the operation) and a "photo"
 * part; the reply's tracking id is then polled for the face status.
 */
interface FaceApiInterface {
    @POST("capture/faces")
    fun uploadFace(@Body body: MultipartBody): Single<TrackingResponse>

    @GET("capture/faces/{captureId}")
    fun getFaceStatus(@Path("captureId") captureId: String): Single<FaceStatus>
}
