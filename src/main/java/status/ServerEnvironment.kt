package status

import com.galroro.sdk.http.ServerInfo

/** The server environment the app talks to, set once at start-up. */
object ServerEnvironment {
    @Volatile
    private var current: ServerInfo = ServerInfo.PROD

    @JvmStatic
    fun set(serverInfo: ServerInfo) {
        current = serverInfo
    }

    @JvmStatic
    fun get(): ServerInfo = current
}
