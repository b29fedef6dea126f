package com.galroro.sdk.http

enum class ServerInfo(val scheme: String,
                      open val host: String,
                      val subdomainPrefix: String,
                      val visibleName: String) {
    PROD("https", "primary.example", "api.", "Prod"),
    STAGE("https", "stage.internal.example", "api-", "Stage"),
    DEV("https", "dev.internal.example", "api-", "Dev"),
    QA("https", "qa.internal.example", "api-", "QA"),
    BACKEND_DEVELOPERS("https", "backend-developers.internal.example", "api-", "Backend Developers"),
    DEMO("https", "demo.primary.example", "api-", "Demo"),
    SECURITY_CHECK("https", "secure-de.primary.example", "api-", "Security check"),
    DISASTER_RECOVERY("https", "dr.primary.example", "api-", "Disaster recovery"),
    /**
     * The replacement server on this machine: plain http on 127.0.0.1, at the port the system
     * property [LOCAL_PORT_PROPERTY] names (read on every use, so it may be set after start-up).
     */
    LOCAL("http", "127.0.0.1", "", "Local") {
        override val host: String
            get() = "127.0.0.1:" + System.getProperty(LOCAL_PORT_PROPERTY, "8089")
    };

    companion object {
        //region Endpoint paths
        const val apiV1Path = "api/v1"
        const val apiV2Path = "api/v2"
        const val apiV3Path = "api/v3"
        const val termsPath = "terms-and-conditions"
        /** The setting that points the app at [LOCAL]: the port of the replacement server. */
        const val LOCAL_PORT_PROPERTY = "yourid.server.port"
        //endregion

        //region Public
        /**
         * Finds server by host
         */
        fun findByHost(host: String?): ServerInfo? {
            // A null host returns null without scanning. The match is exact against the bare host,
            // so "api.primary.example" or another letter case finds nothing.
            host ?: return null
            return values().find { it.host == host }
        }
        //endregion

        @JvmStatic
        fun fromHost(host: String?): ServerInfo? {
            // Static alias of findByHost for Java callers.
            return findByHost(host)
        }
    }

    //region Properties
    /**
     * Major API endpoint
     */
    val apiUrl: String
        get() = "$scheme://$subdomainPrefix$host/$apiV1Path/"
    val apiV2Url: String
        get() = "$scheme://$subdomainPrefix$host/$apiV2Path/"
    val apiV3Url: String
        get() = "$scheme://$subdomainPrefix$host/$apiV3Path/"
    /**
     * Stats collection
     */
    val statsUrl: String
        get() = "$scheme://" + (if (this == LOCAL) "$host/" else (if (this == PROD) "stats." else "stats-") + host + "/") + "$apiV1Path/"
    /**
     * Static terms & conditions
     */
    val termsUrl: String
        get() = "$scheme://site.example/$termsPath"

    /**
     * Base address with no version path, still ending in a slash.
     */
    val storageUrl: String
        get() = "$scheme://$subdomainPrefix$host/"
    //endregion
}
