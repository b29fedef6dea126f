/*
 * Recovers a private key kept in the deprecated preferences. That key is encrypted with AES/CBC
 * under the AndroidKeyStore secret key aliased yourid.key, with an IV also read from those
 * preferences. verifyKeyPair decrypts the key and checks it against the public key held by
 * encryptedStorage's key manager. clearKeystoreKey deletes the stored bytes, the IV and the
 * keystore entry. needsMigration returns true when the old preferences lack the encrypted key.
 */
package com.peldavo.app.data

import android.security.keystore.KeyPermanentlyInvalidatedException

import java.security.KeyPair
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.UnrecoverableKeyException

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

import app.core.support.PreferencesStore
import app.crypto.BackupCrypto
import app.encryptedstorage.EncryptedStorage

class KeystoreMigrator(
    private val deprecatedPreferences: PreferencesStore,
    val encryptedStorage: EncryptedStorage
) {
    companion object KeystoreCipherFactory {

        private const val KEY_CHECK_SUM_FUNCTION = "app.check.sum.function"
        private const val KEY_FINAL_FEATURE = "final.feature"

        @Synchronized
        private fun createDecryptCipher(key: SecretKey, preferences: PreferencesStore): Cipher {
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val iv = preferences.getBytesOrDefault(KEY_FINAL_FEATURE)
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            return cipher
        }

        /**
         * Returns null when the alias is missing or its entry is not a SecretKey.
         */
        private fun loadSecretKey(): SecretKey? {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            return keyStore.getKey("yourid.key", null) as? SecretKey
        }

        fun createCipher(preferences: PreferencesStore): Cipher? {
            val key = loadSecretKey()
            return key?.let { createDecryptCipher(it, preferences) }
        }

        /**
         * Only the two caught exceptions give false. A missing key still gives true, because
         * createCipher returns null without throwing.
         */
        fun isKeyRecoverable(preferences: PreferencesStore): Boolean {
            return try {
                createCipher(preferences)
                true
            } catch (e: KeyPermanentlyInvalidatedException) {
                false
            } catch (e: UnrecoverableKeyException) {
                false
            }
        }

        fun needsMigration(preferences: PreferencesStore): Boolean {
            return !preferences.contains(KEY_CHECK_SUM_FUNCTION)
        }
    }

    /**
     * Returns false at once when the key manager already has a key pair, when no keystore key
     * exists, or when the encrypted bytes are null or empty. Otherwise the result is the key
     * manager's verdict on the decrypted private key paired with its public key.
     */
    fun verifyKeyPair(): Boolean {
        if (!encryptedStorage.keyManager.hasKeyPair()) {
            val encryptedPrivateKey =
                deprecatedPreferences.getBytesOrDefault(KEY_CHECK_SUM_FUNCTION)
            val cipher = createCipher(deprecatedPreferences) ?: return false
            if (encryptedPrivateKey == null || encryptedPrivateKey.isEmpty()) {
                return false
            }
            val privateKeyBytes = cipher.doFinal(encryptedPrivateKey)
            val key = BackupCrypto.decodePrivateKey(privateKeyBytes)
            val keyPair = KeyPair(encryptedStorage.keyManager.publicKey, key)
            return encryptedStorage.keyManager.verifyKeyPair(keyPair)
        }
        return false
    }

    /**
     * The preference keys are removed first. A KeyStoreException while deleting the entry is only
     * printed, but other exceptions from getInstance or load propagate.
     */
    fun clearKeystoreKey() {
        deprecatedPreferences.removeKeys(KEY_CHECK_SUM_FUNCTION, KEY_FINAL_FEATURE)
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            keyStore.deleteEntry("yourid.key")
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }

    }
}
