package lanrelio

import com.galroro.sdk.facecapture.lanrelio.api.LanreLioStatus
import com.galroro.sdk.http.response.TrackingResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Video liveness check: the video is uploaded as a multipart "video" part, and the result is
 * polled by the returned tracking id until COMPLETED or ERROR.
 */
interface LanreLioApi {
    @POST("liveness/videos")
    fun livenessScan(@Body body: MultipartBody): Single<TrackingResponse>

    @GET("liveness/videos/{trackingId}")
    fun getLivenessResults(@Path("trackingId") trackingId: String): Single<LanreLioStatus>
}
