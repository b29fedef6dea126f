/*
 * Recovers a private key that is kept encrypted under a password in SharedPreferences and moves it
 * into EncryptedStorage. unlockWithPassword reads the salt and derives a key with BackupCrypto,
 * then reads the IV and decrypts and decodes the private key. It pairs that key with the public
 * key already in EncryptedStorage. It returns false when any of the three entries is absent or
 * IOCryptoException is raised. clearLegacyKeys removes those same three entries, so unlocking
 * cannot succeed after it.
 */
package com.peldavo.app.data

import android.content.SharedPreferences
import android.util.Base64
import com.galroro.sdk.encryptedstorage.deprecated.crypto.IOCryptoException
import app.crypto.BackupCrypto
import app.encoding.Base64Util
import app.encryptedstorage.EncryptedStorage
import java.security.KeyPair
import java.security.PrivateKey
import javax.crypto.Cipher

class PasswordKeyStore(
    private val preferences: SharedPreferences,
    private val encryptedStorage: EncryptedStorage
) {
    private val base64Flags = android.util.Base64.NO_WRAP or android.util.Base64.NO_CLOSE

    private fun derivePasswordKey(password: CharArray): ByteArray {
        // The salt is read from SecretKeyNames.userUrlKey and decoded with Base64Util, while the
        // IV below is decoded with android.util.Base64 and base64Flags.
        val encodedSalt = preferences.getString(SecretKeyNames.userUrlKey, null) ?: throw IOCryptoException("No deprecated KEY_PASSWORD_SALT")
        val salt = Base64Util.decodeBase64(encodedSalt)
        return BackupCrypto.deriveKey(password, salt)
    }

    private fun loadPasswordIv(): ByteArray {
        val encodedIv = preferences.getString(SecretKeyNames.internalVersionKey, null) ?: throw IOCryptoException("No deprecated KEY_PASSWORD_IV")
        return Base64.decode(encodedIv, base64Flags)
    }

    private fun decryptPrivateKeyBytes(derivedKey: ByteArray, iv: ByteArray): ByteArray {
        val encodedEncryptedPrivateKey = preferences.getString(SecretKeyNames.checkSumMethodKey, null) ?: throw IOCryptoException("No deprecated KEY_PRIVATE_PASSWORD_KEY")
        val encryptedPrivateKey = Base64Util.decodeBase64(encodedEncryptedPrivateKey)
        return BackupCrypto.crypt(encryptedPrivateKey, Cipher.DECRYPT_MODE, derivedKey, iv)
    }

    private fun unlockPrivateKey(derivedKey: ByteArray, iv: ByteArray): PrivateKey {
        val decryptedPrivateKeyBytes = decryptPrivateKeyBytes(derivedKey, iv)
        return BackupCrypto.decodePrivateKey(decryptedPrivateKeyBytes)
    }

    fun unlockWithPassword(password: String): Boolean {
        try {
            val passwordChars = password.toCharArray()
            val derivedKey = derivePasswordKey(passwordChars)
            val iv = loadPasswordIv()
            val privateKey = unlockPrivateKey(derivedKey, iv)

            val publicKey = encryptedStorage.keys().publicKey
            // An existing private key is never overwritten; when one is present, the decrypted key
            // is discarded and true is still returned.
            if (encryptedStorage.keys().privateKey == null) {
                encryptedStorage.keys().store(KeyPair(publicKey, privateKey))
            }

            return true
        } catch (e: IOCryptoException) {
            e.printStackTrace()
            return false
        }
    }

    fun hasAppLockPin(): Boolean {
        return preferences.contains("app.lock.pin_hash")
    }

    fun clearLegacyKeys() {
        preferences.edit()
            .remove(SecretKeyNames.internalVersionKey)
            .remove(SecretKeyNames.userUrlKey)
            .remove(SecretKeyNames.checkSumMethodKey)
            .apply()
    }
}
