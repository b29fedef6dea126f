package com.peldavo.app.ui.applock

import com.peldavo.app.data.SettingsStore
import crypto.hash.Sha256Hasher

class AppLockCredentialChecker(
    private val appLockValuesProvider: SettingsStore
) : AppLockChecker {

    override fun verifyFaceSecret(faceSecret: String): Boolean {
        val faceSecretHash = Sha256Hasher.sha256Hex(faceSecret)
        val existingHash = appLockValuesProvider.getToken()
        if (existingHash == null) {
            // No hash stored yet: check against the older store and move the secret over on success
            val store = appLockValuesProvider.getConfig()
            if (!store.hasFaceSecret()) {
                if (!store.verifyFaceSecret(faceSecret)) {
                    return false
                }
                appLockValuesProvider.removeValue(faceSecret)
                store.clearFaceSecret()
                return true
            }
        }
        return faceSecretHash == existingHash
    }

    override fun verifyPassword(password: String): Boolean {
        val passwordHash = Sha256Hasher.sha256Hex(password)
        val existingHash = appLockValuesProvider.getUserId()
        if (existingHash == null) {
            // No hash stored yet: check against the older store and move the password over on success
            val store = appLockValuesProvider.getSession()
            if (!store.hasAppLockPin()) {
                if (!store.unlockWithPassword(password)) {
                    return false
                }
                appLockValuesProvider.setValue(password)
                store.clearLegacyKeys()
                return true
            }
        }
        return passwordHash == existingHash
    }
}
