package app.di

import com.galroro.sdk.http.ServerInfo

object ServerConfig {
    /**
     * PROD, unless the system property [ServerInfo.LOCAL_PORT_PROPERTY] is set: then the
     * replacement server on this machine ([ServerInfo.LOCAL]). Read on every use.
     */
    @JvmStatic
    val serverInfo: ServerInfo
        get() = if (System.getProperty(ServerInfo.LOCAL_PORT_PROPERTY) != null) ServerInfo.LOCAL else ServerInfo.PROD

    @JvmStatic
    fun current(): ServerInfo = serverInfo

    /** True when a link's host is the host of the current server, with or without its API prefix. */
    @JvmStatic
    fun isCurrentHost(host: String?): Boolean {
        val server = current()
        return host != null && (host == server.host.substringBefore(':') || host == server.subdomainPrefix + server.host.substringBefore(':'))
    }
}
