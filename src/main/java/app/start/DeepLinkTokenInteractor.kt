package app.start

import android.content.Intent
import app.core.support.AppLogger
import com.galroro.sdk.http.ServerInfo
import status.ServerEnvironment
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import com.peldavo.app.ui.start.DeepLinkTokenType

object DeepLinkTokenInteractor {

    private const val TAG = "DeepLinkTokenInteractor"

    /**
     * Returns null when the intent has no data, the host is not the current server, or the path
     * fits no known shape.
     */
    fun parseDeepLink(intent: Intent): DeepLinkTokenInfo? {
        val uri = intent.data ?: return null
        // The authority: the local server is named with its port.
        if (ServerInfo.findByHost(uri.authority) == ServerEnvironment.get()) {
            // "/qr/<token>" carries a login token; other links are "<type>/<token>" or "<type>/<subtype>/<token>"
            if (uri.path?.contains("/qr/") == true) {
                // The token is the path after the first "/qr/", e.g. "/qr/abc123" gives
                // "abc123".
                return createTokenInfo(DeepLinkTokenType.LOGIN_WITH_FOLIO, uri.path?.substringAfter("/qr/"))
            }
            uri.pathSegments?.let {
                if (it.size == 2) {
                    return createTokenInfo(DeepLinkTokenType.fromTypeStr(it[0]), it[1])
                } else if (it.size == 3) {
                    // Three segments join the first two as the type, e.g. "a/b/tok" gives type
                    // "a/b" and token "tok".
                    return createTokenInfo(DeepLinkTokenType.fromTypeStr(it[0] + "/" + it[1]), it[2])
                }
            }
        } else {
            AppLogger.warning(TAG, String.format("Host %s doesn't match to currently set server (%s)", uri.host, ServerEnvironment.get().visibleName))
        }

        return null
    }

    /**
     * Null unless both type and token are non-null.
     */
    fun createTokenInfo(type: DeepLinkTokenType?, token: String?): DeepLinkTokenInfo? {
        return if (type != null && token != null) {
            DeepLinkTokenInfo(type, token)
        } else null
    }
}
