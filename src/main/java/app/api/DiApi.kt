/*
 * Declares Retrofit calls for accepting requests, saving a health QR code, and reading the
 * activity feed. The c2p accept sends a raw RequestBody and only completes. The di accept
 * serializes its bean and returns a result.
 */
package app.api

import com.peldavo.app.data.model.SmartHealthQrCodeRequestPayload
import com.peldavo.app.data.model.SmartHealthQrCodeResponseBody
import com.peldavo.app.data.model.feed.DIRequestBean
import com.peldavo.app.data.model.feed.DIResponse
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.FeedResponse
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface DiApi {
    @PUT("di/requests/{rid}/accept")
    fun acceptDiRequest(
        @Path("rid")
        requestId: String,
        @Body
        payload: DIRequestBean
    ): Single<DIResponse>

    @POST("di/qr/save")
    fun saveSmartHealthQr(@Body payload: SmartHealthQrCodeRequestPayload): Single<SmartHealthQrCodeResponseBody>

    @POST("c2p/requests/{rid}/accept")
    fun acceptC2pRequest(
        @Path("rid")
        requestId: String,
        @Body
        payload: RequestBody
    ): Completable

    /**
     * This returns Single<Response> rather than the bare body, so a non-2xx status such as 304
     * arrives as a value with headers instead of an error. The cutoff goes in If-Modified-Since
     * and the page size goes in per_page.
     */
    @GET("activities")
    fun getActivities(
        @Header("If-Modified-Since") sinceDate: String,
        @Query("per_page") count: Int
    ): Single<Response<FeedResponse>>

    // the id is the path parameter here
    @GET("activities/{id}")
    fun getActivity(@Path("id") id: String): Single<Feed>

}
