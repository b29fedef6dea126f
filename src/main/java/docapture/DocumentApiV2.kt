package docapture

import com.galroro.sdk.mirelia.api.response.DocumentStatus
import io.reactivex.Single
import retrofit2.http.GET

/**
 * The status of every document capture of this profile (v2 base).
 */
interface DocumentApiV2 {
    @GET("capture/documents")
    fun getDocumentStatuses(): Single<List<DocumentStatus>>
}
