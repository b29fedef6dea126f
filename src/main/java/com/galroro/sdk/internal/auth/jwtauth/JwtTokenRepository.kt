/*
 * Keeps the access token and device id in memory and mirrors them in Preferences under keys
 * prefixed by baseUrl, so each server has its own pair; both are loaded at construction, written
 * back by the setters, and resetAll clears memory and storage together.
 */
package com.galroro.sdk.internal.auth.jwtauth

import androidx.annotation.Keep
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences

@Keep
class JwtTokenRepository(
    private val logger: Logger,
    private val preferences: Preferences,
    private val baseUrl: String
) {
    var jwtToken: String? = preferences.getString(accessTokenKey, null)
        private set

    private var storedDeviceId: String? = preferences.getString(deviceIdKey, null)

    var deviceId: String?
        get() = storedDeviceId
        set(deviceId) {
            logger.logMessage("Setting device id: $deviceId")
            // A null device id is not written to storage, so it clears only the in-memory copy and
            // the old stored value comes back on the next construction.
            deviceId?.let { preferences.putString(deviceIdKey, it) }
            storedDeviceId = deviceId
        }

    private val accessTokenKey: String
        get() = baseUrl + "jwttoken"

    private val deviceIdKey: String
        get() = baseUrl + "device_id"

    init {
        // The access token itself is never written to the log
        val msg = String.format("Initializing tokens: access %s, device %s",
            if (jwtToken != null) "<hidden>" else null, storedDeviceId)
        logger.logMessage(msg)
    }

    @Synchronized
    fun resetAll() {
        logger.logMessage("Resetting all tokens")
        this.jwtToken = null
        storedDeviceId = null
        preferences.clear(accessTokenKey)
        preferences.clear(deviceIdKey)
    }

    @Synchronized
    fun setInitialAccessToken(accessToken: String) {
        logger.logMessage("Setting initial access token")
        preferences.putString(accessTokenKey, accessToken)
        jwtToken = accessToken
    }
}
