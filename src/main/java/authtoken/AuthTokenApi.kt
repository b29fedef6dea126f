package authtoken

import com.galroro.sdk.http.api.Token
import retrofit2.Call
import retrofit2.http.POST

/**
 * Asks for a fresh access token after a 401 with code 111 (token expired). The reply carries a
 * token candidate, sent as X-TOKEN from then on and latched once the server accepts it.
 */
interface AuthTokenApi {
    @POST("auth/refresh")
    fun refreshToken(): Call<Token>
}
