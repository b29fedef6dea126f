/*
 * Holds one Retrofit call that reads the activity feed of an identity inquiry by token, parsed as
 * an IdentityFeed.
 */
package app.api

import com.peldavo.app.data.model.feed.IdentityFeed
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface IdentityInquiryApi {
    @GET("c2p/inquiries/{token}/activity")
    fun getInquiryActivity(@Path("token") token: String): Single<IdentityFeed>
}
