package app.status

import com.galroro.sdk.http.ServerInfo
import status.ServerEnvironment

/**
 * Gives the API clients their server: the one the environment was set to.
 */
object ServerProvider {
    @JvmStatic
    fun getServer(): ServerInfo = ServerEnvironment.get()
}
