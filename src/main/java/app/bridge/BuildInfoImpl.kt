package app.bridge

import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.galroro.sdk.http.ServerInfo
import app.di.ServerConfig

/**
 * BuildInfo implementation that exposes environment flags to the SDK.
 * Reads dev/stage flags from [ServerConfig] at runtime and reports extended RX
 * logging as always enabled.
 */
class BuildInfoImpl : BuildInfo {

    /**
     * Read on every call, so a change to ServerConfig.serverInfo takes effect immediately. Dev and
     * stage both false means any other server.
     */
    override fun isDev(): Boolean {
        // Check the active server configuration for development environment
        return ServerConfig.serverInfo == ServerInfo.DEV
    }

    override fun isStage(): Boolean {
        // Check the active server configuration for stage environment
        return ServerConfig.serverInfo == ServerInfo.STAGE
    }

    override fun isDebug(): Boolean {
        // Always reports a non-debug build
        return false
    }

    override fun isExtendedRxLoggingEnabled(): Boolean {
        // Extended RX logging is always enabled
        return true
    }
}
