/*
 * Declares the Retrofit calls for the version check, startup configuration, and token-keyed
 * lookups of sharing info and inquiries. Each is a Single that emits the parsed body or errors.
 */
package app.api

import com.peldavo.app.data.model.InitializationConfig
import com.peldavo.app.data.model.VersionStatusResponse
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.IdentityFeed
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface ConfigApi {
    @GET("versions/verify")
    fun getVersionStatus(): Single<VersionStatusResponse>

    @GET("initialization/config")
    fun getInitializationConfig(): Single<InitializationConfig>

    /**
     * getSharingInfo and getInquiry both parse into IdentityFeed but read different paths, so the
     * token must belong to the endpoint used.
     */
    @GET("c2p/sharing/info/{token}")
    fun getSharingInfo(@Path("token") token: String): Single<IdentityFeed>

    @GET("c2p/inquiries/{token}")
    fun getInquiry(@Path("token") token: String): Single<IdentityFeed>

    @GET("di/inquiries/{token}")
    fun getDocumentInquiry(@Path("token") token: String): Single<DocumentFeed>
}
