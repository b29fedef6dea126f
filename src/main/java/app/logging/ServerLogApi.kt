package app.logging

import com.peldavo.core.di.api.ServerLogMessageBody
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Log messages sent to the stats server when the initialization config enables server logging.
 */
interface ServerLogApi {
    @POST("logs")
    fun postLogs(@Body body: ServerLogMessageBody): Completable
}
