package api

import com.galroro.sdk.http.api.SessionStatusResponse
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.GET

/**
 * The session status of this device (REGISTRATION, BACKUP, ACTIVE, BLOCKED, DEDUPED). A
 * successful GET of auth/status also tells AppStatusInterceptor that the session is not
 * deactivated.
 */
interface SessionStatusApi {
    @GET("auth/status")
    fun getSessionStatus(): Single<SessionStatusResponse>

    /** The same request, run blocking by the caller. */
    @GET("auth/status")
    fun getSessionStatusCall(): Call<SessionStatusResponse>

    /** Asked on error code 100: a successful reply means the session is still active. */
    @GET("auth/status")
    fun checkSession(): Call<SessionStatusResponse>
}
