package docapture

import com.galroro.sdk.http.request.AddCaptureBody
import com.galroro.sdk.http.response.TrackingResponse
import com.galroro.sdk.mirelia.model.BundleIdInfo
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Document capture: the front side is uploaded (multipart "data" + "photo" and the optional NFC
 * and image parts), the back side uploaded or skipped under the same tracking id, and a finished
 * capture turned into a bundle, which is downloaded as a zip.
 */
interface DocumentApi {
    @POST("capture/documents")
    fun upload(@Body body: MultipartBody): Single<TrackingResponse>

    @PUT("capture/documents/{trackingId}/backside")
    fun skipBackSide(@Path("trackingId") trackingId: String, @Body body: MultipartBody): Completable

    @PUT("capture/documents/{trackingId}/backside")
    fun uploadBackSide(@Path("trackingId") trackingId: String, @Body body: MultipartBody): Completable

    @DELETE("capture/documents/{captureId}")
    fun cancelCapture(@Path("captureId") captureId: String): Completable

    @POST("capture/bundles")
    fun createCapture(@Body body: AddCaptureBody): Single<BundleIdInfo>

    @GET("capture/bundles/{bundleId}")
    fun getBundle(@Path("bundleId") bundleId: String): Single<Response<ResponseBody>>

    @DELETE("capture/bundles/{bundleId}")
    fun deleteBundle(@Path("bundleId") bundleId: String): Completable
}
