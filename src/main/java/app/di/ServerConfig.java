package app.di;

import com.galroro.sdk.http.ServerInfo;

public final class ServerConfig {
    /**
     * Fixed to PROD when the class initializes, and nothing here switches it.
     */
    public static final ServerInfo serverInfo = ServerInfo.PROD;
}
