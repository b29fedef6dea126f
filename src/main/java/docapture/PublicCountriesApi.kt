package docapture

import com.galroro.sdk.mirelia.api.response.CountriesResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * The countries and their document types (public). The last ETag goes as If-None-Match; an
 * unchanged list is answered 304 with no body.
 */
interface PublicCountriesApi {
    @GET("countries")
    fun getCountries(@Header("If-None-Match") etag: String?): Single<Response<CountriesResponse>>
}
