package status

import app.di.ServerConfig
import com.galroro.sdk.http.ServerInfo

/**
 * The server the app talks to, chosen once at start (YourIdApplication sets [ServerConfig]); until
 * then the config is read directly.
 */
object ServerEnvironment {
    private var config: ServerConfig? = null

    @JvmStatic
    fun set(config: ServerConfig) {
        this.config = config
    }

    @JvmStatic
    fun get(): ServerInfo = (config ?: ServerConfig).serverInfo
}
