/*
 * Protects an RSA key pair for backup with a password. deriveKey turns the password into a 256-bit
 * AES key with PBKDF2, and crypt runs AES/CBC/PKCS5Padding over bytes. The key-pair helpers
 * encrypt the encoded keys and Base64 the results, and importKeyPair runs the same steps in
 * reverse. Every operation derives its key with CryptoConstants.emptyIv as the salt and uses
 * CryptoConstants.salt as the IV, so data decrypts only with the same password and constants.
 * Failures are rethrown as IOCryptoException.
 */
package app.crypto

import app.encoding.Base64Util
import com.galroro.sdk.encryptedstorage.deprecated.crypto.IOCryptoException
import com.peldavo.core.common.model.BackupKeys
import com.peldavo.core.common.model.StorageKeys
import java.security.KeyFactory
import java.security.KeyPair
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object BackupCrypto {

    /**
     * A new Cipher is built on each call. Only the first 16 bytes of iv are used, and a shorter iv
     * makes IvParameterSpec throw, which crypt wraps.
     */
    @Synchronized
    private fun createCipher(aes: ByteArray, iv: ByteArray, mode: Int): Cipher {
        val sks = SecretKeySpec(aes, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val ips = IvParameterSpec(iv, 0, 16)
        cipher.init(mode, sks, ips)
        return cipher
    }


    /**
     * mode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE. Any failure, including a bad key length
     * or bad padding on decrypt, surfaces as IOCryptoException.
     */
    @JvmStatic
    @Throws(IOCryptoException::class)
    fun crypt(data: ByteArray, mode: Int, aes: ByteArray, iv: ByteArray): ByteArray =
        try {
            createCipher(aes, iv, mode).doFinal(data)
        } catch (e: Exception) {
            throw IOCryptoException(e)
        }


    /**
     * @throws IOCryptoException
     */
    @JvmStatic
    @Throws(IOCryptoException::class)
    fun decodePrivateKey(privateKeyBytes: ByteArray): PrivateKey {
        return try {
            val spec = PKCS8EncodedKeySpec(privateKeyBytes)
            val kf = KeyFactory.getInstance("RSA")
            kf.generatePrivate(spec)
        } catch (e: Exception) {
            throw IOCryptoException(e)
        }
    }

    /**
     * @throws IOCryptoException
     */
    @JvmStatic
    @Throws(IOCryptoException::class)
    fun decodePublicKey(publicKeyBytes: ByteArray): PublicKey {
        return try {
            val spec = X509EncodedKeySpec(publicKeyBytes)
            val kf = KeyFactory.getInstance("RSA")
            kf.generatePublic(spec)
        } catch (e: Exception) {
            throw IOCryptoException(e)
        }
    }

    @JvmStatic
    @Throws(IOCryptoException::class)
    fun deriveKey(password: CharArray, salt: ByteArray): ByteArray {
        try {

            // 1024 iterations and a 256-bit length give a 32-byte key, which selects AES-256 in
            // createCipher.
            val pb = PBEKeySpec(password, salt, 1024, 256)
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            val sk = factory.generateSecret(pb)
            return sk.encoded
        } catch (e: Exception) {
            throw IOCryptoException(e.message ?: "", e)
        }
    }

    /**
     * @throws IOCryptoException
     */
    @Throws(IOCryptoException::class)
    fun createBackupKeys(publicKey: PublicKey, privateKey: PrivateKey, password: String): BackupKeys {
        val passwordCharArray = password.toCharArray()
        val aesKey: ByteArray = deriveKey(passwordCharArray, CryptoConstants.emptyIv)

        val encryptedPublicKey = crypt(publicKey.encoded, Cipher.ENCRYPT_MODE, aesKey, CryptoConstants.salt)
        val encryptedPrivateKey = crypt(privateKey.encoded, Cipher.ENCRYPT_MODE, aesKey, CryptoConstants.salt)

        val encodedPublicKey: String = Base64Util.encodeBase64(encryptedPublicKey)
        val encodedPrivateKey: String = Base64Util.encodeBase64(encryptedPrivateKey)

        // The 32 random bytes are returned twice: as plain Base64, and as Base64 after encryption
        // under the password key. The caller thus gets the raw value and a form recoverable with
        // the password.
        val signDesKey = ByteArray(32)
        val random = SecureRandom()
        random.nextBytes(signDesKey)

        val encodedDesKey: ByteArray = crypt(signDesKey, Cipher.ENCRYPT_MODE, aesKey, CryptoConstants.salt)

        val nonEncodedDesKey: String = Base64Util.encodeBase64(signDesKey)
        val passwordEncodedDesKey: String = Base64Util.encodeBase64(encodedDesKey)

        // Argument order is private key, public key, raw random bytes, then encrypted random
        // bytes.
        return BackupKeys(encodedPrivateKey, encodedPublicKey, nonEncodedDesKey, passwordEncodedDesKey)
    }

    /**
     * Stores the public key unencrypted as Base64 of its encoded form and leaves the second field
     * null.
     */
    fun createStorageKeys(publicKey: PublicKey): StorageKeys {
        val encodedPublicKey: String = Base64Util.encodeBase64(publicKey.encoded)
        return StorageKeys(encodedPublicKey, null)
    }

    /**
     * @throws IOCryptoException
     */
    @Throws(IOCryptoException::class)
    fun decryptBase64(base64Seq: String, password: String): String {
        val passwordCharArray = password.toCharArray()
        val aesKey: ByteArray = deriveKey(passwordCharArray, CryptoConstants.emptyIv)

        val sequence = Base64Util.decodeBase64(base64Seq)
        val decrypted: ByteArray = crypt(sequence, Cipher.DECRYPT_MODE, aesKey, CryptoConstants.salt)

        // The plaintext is Base64-encoded again rather than read as text, so arbitrary bytes
        // survive as a string. A wrong password usually fails on padding and throws.
        return Base64Util.encodeBase64(decrypted)
    }

    /**
     * @throws IOCryptoException
     */
    @Throws(IOCryptoException::class)
    fun importKeyPair(publicKey: String, privateKey: String, password: String): KeyPair {
        // Expects the two Base64 strings produced by createBackupKeys with the same password. The
        // decrypted bytes must be X.509 and PKCS#8 encodings, or the decode step throws.
        val passwordCharArray = password.toCharArray()
        val aesKey: ByteArray = deriveKey(passwordCharArray, CryptoConstants.emptyIv)

        val decodedPublicKey = Base64Util.decodeBase64(publicKey)
        val decodedPrivateKey = Base64Util.decodeBase64(privateKey)

        val decryptedPublicKey = crypt(decodedPublicKey, Cipher.DECRYPT_MODE, aesKey, CryptoConstants.salt)
        val decryptedPrivateKey = crypt(decodedPrivateKey, Cipher.DECRYPT_MODE, aesKey, CryptoConstants.salt)

        val importedPublicKey = decodePublicKey(decryptedPublicKey)
        val importedPrivateKey = decodePrivateKey(decryptedPrivateKey)

        return KeyPair(importedPublicKey, importedPrivateKey)
    }
}
