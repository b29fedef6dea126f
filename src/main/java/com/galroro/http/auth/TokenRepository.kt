/*
 * Keeps the access token, a pending token candidate and a device id for one base url, both in
 * memory and in Preferences. Each mutator is synchronized on the repository and updates the
 * property and the stored entry together. A candidate is saved and later either latched into the
 * access token or reset, while setInitialAccessToken sets the token directly. The properties are
 * readable from outside but change only through these methods.
 */
package com.galroro.http.auth

import com.galroro.entity.logger.Logger

import dagger.Lazy

import storage.preferences.shared.api.Preferences

/**
 * Repository used to store and access auth tokens, stored per base url.
 * Several variations of token exist, more precisely:
 * - access token
 * - access token candidate -> intermediate value for soon-to-be-latched access token
 * - device id
 */
class TokenRepository(
    private val logger: Logger,
    private val preferences: Lazy<Preferences>,
    private val baseUrl: String
) {

    /**
     * Prefixing with baseUrl gives each server its own entries, e.g. base "x/" stores under
     * "x/token_candidate".
     */
    private fun candidateKey() = baseUrl + "token_candidate"

    private fun tokenKey() = baseUrl + "token"

    private fun deviceIdKey() = baseUrl + "device_id"

    var accessToken: String? by PersistedValue {
        val token = preferences.get().getString(tokenKey(), null)
        logger.log("Initializing tokens: access")
        token
    }
        private set

    var accessTokenCandidate: String? by PersistedValue {
        preferences.get().getString(candidateKey(), null)
    }
        private set

    var deviceId: String? by PersistedValue {
        val device = preferences.get().getString(deviceIdKey(), null)
        logger.log("Initializing tokens: device $device")
        device
    }
        private set

    /**
     * Promotes the current candidate to access token and clears the stored candidate.
     */
    @Synchronized
    fun latchAccessToken() {
        // Fails with IllegalStateException when no candidate is pending, so a candidate must be
        // saved first.
        val token = accessTokenCandidate ?: throw IllegalStateException("Cannot latch access token, as candidate is null")
        logger.log("Latching access token")
        accessToken = token
        accessTokenCandidate = null
        preferences.get().putString(tokenKey(), token)
        preferences.get().remove(candidateKey())
    }

    @Synchronized
    fun resetAccessTokenCandidate() {
        logger.log("Resetting access token candidate")
        preferences.get().remove(candidateKey())
        accessTokenCandidate = null
    }

    @Synchronized
    fun resetAllTokens() {
        logger.log("Resetting all tokens")
        accessToken = null
        accessTokenCandidate = null
        deviceId = null
        // One remove call clears all three stored entries for this base url.
        preferences.get().remove(tokenKey(), candidateKey(), deviceIdKey())
    }

    @Synchronized
    fun saveAccessTokenCandidate(accessTokenCandidate: String) {
        logger.log("Setting access token candidate")
        preferences.get().putString(candidateKey(), accessTokenCandidate)
        // Stored before the in-memory value; replaces any earlier candidate.
        this.accessTokenCandidate = accessTokenCandidate
    }

    @Synchronized
    fun saveDeviceId(deviceId: String) {
        logger.log("Setting device id: $deviceId")
        preferences.get().putString(deviceIdKey(), deviceId)
        this.deviceId = deviceId
    }

    /**
     * Sets the access token directly and removes any stored candidate value.
     */
    @Synchronized
    fun setInitialAccessToken(accessToken: String) {
        logger.log("Setting initial access token")
        preferences.get().putString(tokenKey(), accessToken)
        this.accessToken = accessToken
        // Clearing the candidate means a later latch fails instead of replacing this token with an
        // older candidate.
        accessTokenCandidate = null
        preferences.get().remove(candidateKey())
    }
}
