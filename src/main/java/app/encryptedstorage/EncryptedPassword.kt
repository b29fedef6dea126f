/*
 * Holds a random AES key and a 16-byte IV, and hands out AES/CBC ciphers built from them. The key
 * can be written out under another cipher and read back with read. The layout is a 4-byte
 * big-endian length, then the encrypted key bytes, then the raw unencrypted IV. writeTo and
 * openInputStream produce that layout, and the private stream constructor consumes it in the same
 * order.
 */
package app.encryptedstorage

import okio.Buffer
import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal class EncryptedPassword {
    private val passwordBytes: ByteArray
    private val iv: ByteArray

    constructor() {
        // A UUID without dashes is 32 hex characters, so the key is 32 bytes, giving AES-256.
        passwordBytes = UUID.randomUUID().toString().replace("-", "").toByteArray()
        iv = ByteArray(16)
        SecureRandom().nextBytes(iv)
    }

    private constructor(inputStream: InputStream, cipher: Cipher) {
        val dataInputStream = DataInputStream(inputStream)
        val encryptedPassword = ByteArray(dataInputStream.readInt())
        dataInputStream.read(encryptedPassword)
        // Only the key bytes pass through the cipher; the IV follows them in the stream and is
        // read as plain bytes.
        passwordBytes = cipher.doFinal(encryptedPassword)
        iv = ByteArray(16)
        dataInputStream.read(iv)
    }

    private fun encryptToBuffer(cipher: Cipher): Buffer {
        val buffer = Buffer()
        val encryptedPassword = cipher.doFinal(passwordBytes)
        buffer.writeInt(encryptedPassword.size)
        buffer.write(encryptedPassword)
        buffer.write(iv)
        return buffer
    }

    fun createEncryptCipher(): Cipher {
        return createCipher(Cipher.ENCRYPT_MODE)
    }

    fun createDecryptCipher(): Cipher {
        return createCipher(Cipher.DECRYPT_MODE)
    }

    @Synchronized
    private fun createCipher(opmode: Int): Cipher {
        val key = SecretKeySpec(passwordBytes, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(opmode, key, IvParameterSpec(iv, 0, 16))
        return cipher
    }

    fun openInputStream(passwordEncrypt: Cipher): InputStream {
        return encryptToBuffer(passwordEncrypt).inputStream()
    }

    fun writeTo(outputStream: OutputStream, passwordEncrypt: Cipher) {
        outputStream.write(encryptToBuffer(passwordEncrypt).readByteArray())
    }

    companion object {

        fun read(inputStream: InputStream, passwordDecrypt: Cipher): EncryptedPassword {
            return EncryptedPassword(inputStream, passwordDecrypt)
        }

    }

}
