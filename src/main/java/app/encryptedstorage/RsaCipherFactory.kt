package app.encryptedstorage

import java.security.PrivateKey
import java.security.PublicKey
import javax.crypto.Cipher

/**
 * RSA ciphers over the user's keys: PKCS#1 padding (randomised), and the Alt forms without padding
 * (deterministic), the two transformations KeystoreStorage also uses.
 */
internal object RsaCipherFactory {
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"
    private const val TRANSFORMATION_NO_PADDING = "RSA/ECB/NoPadding"

    fun encryptCipher(publicKey: PublicKey): Cipher =
        Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, publicKey) }

    fun decryptCipher(privateKey: PrivateKey): Cipher =
        Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.DECRYPT_MODE, privateKey) }

    fun encryptCipherAlt(publicKey: PublicKey): Cipher =
        Cipher.getInstance(TRANSFORMATION_NO_PADDING).apply { init(Cipher.ENCRYPT_MODE, publicKey) }

    fun decryptCipherAlt(privateKey: PrivateKey): Cipher =
        Cipher.getInstance(TRANSFORMATION_NO_PADDING).apply { init(Cipher.DECRYPT_MODE, privateKey) }
}
