/*
 * Keeps the access token, a pending token candidate and the device id in memory and in
 * preferences, keyed with the base URL as prefix so each server has its own set. A candidate is
 * stored after a refresh, sent ahead of the access token, then either latched into the access
 * token or reset. The @Synchronized methods lock the instance, the same monitor the interceptors
 * and authenticator hold, so multi-step updates never interleave with their token checks.
 */
package auth

import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.entity.utils.LazyVar
import javax.inject.Provider

class TokenRepository(
    private val logger: Logger,
    private val preferences: Provider<Preferences>,
    private val baseUrl: String
) {
    /**
     * The initializer reads the persisted value; the log shows only whether a token exists, never
     * the token.
     */
    private var accessToken: String? by LazyVar {
        val value = preferences.get().getString(accessTokenKey(), null)
        logger.logMessage(String.format("Initializing tokens: access %s", if (value != null) "<hidden>" else null))
        value
    }

    fun clearAccessToken(value:String?){
        accessToken = null
    }

    fun currentAccessToken(): String? {
        return accessToken
    }

    private var accessTokenCandidate: String? by LazyVar {
        preferences.get().getString(accessTokenCandidateKey(), null)
    }

    fun clearAccessTokenCandidate(value: String?){
        accessTokenCandidate = null
    }

    fun currentAccessTokenCandidate(): String? {
        return accessTokenCandidate
    }

    /**
     * Prefixing with baseUrl keeps keys for different servers from colliding.
     */
    private fun accessTokenCandidateKey() = baseUrl + "token_candidate"
    private fun accessTokenKey() = baseUrl + "token"
    private fun deviceIdKey() = baseUrl + "device_id"

    var deviceId: String? by LazyVar {
        val value = preferences.get().getString(deviceIdKey(), null)
        logger.logMessage(String.format("Initializing tokens: device %s", value))
        value
    }

    /**
     * Writes preferences before memory, so the stored value matches once the call returns.
     */
    @Synchronized fun storeAccessTokenCandidate(accessTokenCandidate: String) {
        logger.logMessage("Setting access token candidate")
        preferences.get().putString(accessTokenCandidateKey(), accessTokenCandidate)
        this.accessTokenCandidate = accessTokenCandidate
    }

    fun storeDeviceId(deviceId: String) {
        logger.logMessage("Setting device id: $deviceId")
        preferences.get().putString(deviceIdKey(), deviceId)
        this.deviceId = deviceId
    }

    /**
     * A freshly installed access token discards any candidate, in memory and in preferences.
     */
    @Synchronized fun initAccessToken(accessToken: String) {
        logger.logMessage("Setting initial access token")
        preferences.get().putString(accessTokenKey(), accessToken)
        this.accessToken = accessToken
        clearAccessTokenCandidate(null)
        preferences.get().clear(accessTokenCandidateKey())
    }

    /**
     * Promotes the access token candidate to access token and clears the candidate
     */
    @Synchronized fun latchAccessToken() {
        // checkNotNull throws IllegalStateException when there is no candidate, before anything is
        // changed.
        val candidate = checkNotNull(currentAccessTokenCandidate()) { "Cannot latch access token, as candidate is null" }
        logger.logMessage("Latching access token")
        this.accessToken = candidate
        clearAccessTokenCandidate(null)
        preferences.get().putString(accessTokenKey(), candidate)
        preferences.get().clear(accessTokenCandidateKey())
    }

    /**
     * Forgets the access token, its candidate and the device id, in memory and in preferences.
     */
    @Synchronized fun clearAll() {
        logger.logMessage("Clearing tokens")
        preferences.get().clear(accessTokenKey(), accessTokenCandidateKey(), deviceIdKey())
        accessToken = null
        accessTokenCandidate = null
        deviceId = null
    }

    /**
     * Unlike latchAccessToken, leaves the access token untouched.
     */
    @Synchronized fun resetAccessTokenCandidate() {
        logger.logMessage("Resetting access token candidate")
        preferences.get().clear(accessTokenCandidateKey())
        clearAccessTokenCandidate(null)
    }
}
