/*
 * Holds the wrapped private key for face unlock and unwraps it with a secret from the face flow.
 * The wrapped key is stored in base64 under the checksum class key as a 16-byte IV followed by
 * ciphertext. verifyFaceSecret decrypts it with the base64-decoded face secret as the key. On
 * success, it installs the key into the key store only if the store has no private key yet.
 */
package com.peldavo.app.data

import android.content.SharedPreferences
import android.util.Base64
import com.galroro.sdk.encryptedstorage.deprecated.crypto.IOCryptoException
import app.encoding.Base64Util
import app.encryptedstorage.EncryptedStorage
import java.security.KeyPair
import java.security.PrivateKey
import javax.crypto.Cipher
import app.crypto.BackupCrypto

class FaceSecretStore(
    private val preferences: SharedPreferences,
    private val encryptedStorage: EncryptedStorage
    ) {

    /**
     * Checks the face secret digest key, not the wrapped key that clearFaceSecret removes.
     */
    fun hasFaceSecret(): Boolean {
        return preferences.contains("app.lock.face_secret_hash")
    }

    fun clearFaceSecret() {
        preferences.edit().remove(SecretKeyNames.getCheckSumClassKey()).apply()
    }

    /**
     * Returns null when no wrapped key is stored; a decoded blob shorter than 16 bytes makes
     * arraycopy throw.
     */
    private fun unwrapFaceKey(faceSecret: String): PrivateKey? {
        val wrappedStored = preferences.getString(SecretKeyNames.getCheckSumClassKey(), null) ?: return null
        val wrappedBytes = Base64Util.decodeBase64(wrappedStored)
        val iv = ByteArray(16).also {
            System.arraycopy(wrappedBytes, 0, it, 0, 16)
        }
        val faceAes = Base64.decode(faceSecret, Base64.NO_WRAP or Base64.NO_CLOSE)
        val payload = ByteArray(wrappedBytes.size - 16).also {
            System.arraycopy(wrappedBytes, 16, it, 0, it.size)
        }
        val encodedKey = BackupCrypto.crypt(
            payload,
            Cipher.DECRYPT_MODE,
            faceAes,
            iv
        )
        return BackupCrypto.decodePrivateKey(encodedKey)
    }
    /**
     * Returns true whenever the key unwraps and decodes. Only IOCryptoException becomes false, so
     * other exceptions reach the caller.
     */
    fun verifyFaceSecret(faceSecret: String): Boolean {
        try {
            val privateKey = unwrapFaceKey(faceSecret) ?: return false

            val publicKey = encryptedStorage.keyStore().getPublicKey()

            // Cache the private key if not already cached
            if (encryptedStorage.keyStore().getPrivateKey() == null)
                encryptedStorage.keyStore().setKeyPair(KeyPair(publicKey, privateKey))

            return true
        } catch (exception: IOCryptoException) {
            exception.printStackTrace()
        }

        return false
    }
}
