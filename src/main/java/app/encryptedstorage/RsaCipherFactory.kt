package app.encryptedstorage

import java.security.PrivateKey
import java.security.PublicKey
import javax.crypto.Cipher

/**
 * RSA ciphers over the user's key pair: the padded pair (encryptCipher/decryptCipher) for values
 * and stream passwords, the unpadded pair (encryptCipherAlt/decryptCipherAlt), which encrypts the
 * same text to the same bytes, for preference keys.
 */
internal object RsaCipherFactory {
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"
    private const val TRANSFORMATION_NO_PADDING = "RSA/ECB/NoPadding"

    fun encryptCipher(key: PublicKey): Cipher = create(TRANSFORMATION, Cipher.ENCRYPT_MODE, key)

    fun decryptCipher(key: PrivateKey): Cipher = create(TRANSFORMATION, Cipher.DECRYPT_MODE, key)

    fun encryptCipherAlt(key: PublicKey): Cipher = create(TRANSFORMATION_NO_PADDING, Cipher.ENCRYPT_MODE, key)

    fun decryptCipherAlt(key: PrivateKey): Cipher = create(TRANSFORMATION_NO_PADDING, Cipher.DECRYPT_MODE, key)

    private fun create(transformation: String, mode: Int, key: java.security.Key): Cipher =
        Cipher.getInstance(transformation).apply { init(mode, key) }
}
