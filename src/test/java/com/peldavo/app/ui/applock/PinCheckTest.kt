/*
 * Checks that AppLockCredentialChecker accepts the PIN whose hex SHA-256 its settings store
 * returns and refuses any other. The anonymous SettingsStore answers getUserId with the saved hash
 * and getToken with null, and its other four members throw, so the check passes only while it
 * needs no more than those two answers.
 */
package com.peldavo.app.ui.applock

import com.peldavo.app.data.FaceSecretStore
import com.peldavo.app.data.PasswordKeyStore
import com.peldavo.app.data.SettingsStore
import crypto.hash.Sha256Hasher
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The PIN lock screen's check: the typed PIN is hashed as the lock store saved it
 * ("app.lock.pin_hash"); the right PIN opens, a wrong one is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PinCheckTest {

    @Test
    fun rightPinOpensWrongPinIsRefused() {
        // The hex SHA-256 of "2580", the form in which the checker is to find the saved PIN.
        val savedPinHash = Sha256Hasher.sha256Hex("2580")
        val checker = AppLockCredentialChecker(object : SettingsStore {
            override fun setValue(value: String) = error("a stored hash needs no migration")
            override fun removeValue(key: String) = error("a stored hash needs no migration")
            override fun getToken(): String? = null
            // The saved hash comes back through getUserId, so the right PIN can pass only if the
            // checker reads it here.
            override fun getUserId(): String? = savedPinHash
            override fun getSession(): PasswordKeyStore = error("a stored hash needs no legacy store")
            override fun getConfig(): FaceSecretStore = error("a stored hash needs no legacy store")
        })

        assertTrue(checker.verifyPassword("2580"))
        // "2581" differs by one digit, so its hash does not match and it must be refused.
        assertFalse(checker.verifyPassword("2581"))
    }
}
