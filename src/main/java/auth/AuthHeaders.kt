/*
 * Chooses which stored token authenticates a request and writes it, with the device id, into
 * request headers; both interceptors and the authenticator build headers through here.
 */
package auth

import android.util.Log
import okhttp3.Request

/**
 * A pending candidate wins over the access token: token "A" with candidate "B" yields "B", and
 * with neither, null.
 */
fun resolveAccessToken(tokenRepository: TokenRepository): String? {
    val token = tokenRepository.currentAccessToken()
    val candidate = tokenRepository.currentAccessTokenCandidate()
    return when {
        candidate != null -> {
            Log.d("TokenAuthenticator", "Using access token candidate")
            candidate
        }
        token != null -> {
            Log.d("TokenAuthenticator", "Using access token")
            token
        }
        else -> {
            Log.d("TokenAuthenticator", "No access token")
            null
        }
    }
}

fun Request.Builder.addAuthHeaders(tokenRepository: TokenRepository): Request.Builder {
    resolveAccessToken(tokenRepository)?.let { token ->
        header("X-TOKEN", token)
    }
    // Absent values are skipped rather than written empty.
    tokenRepository.deviceId?.let { deviceId ->
        header("X-DEVICE", deviceId)
    }

    return this
}
