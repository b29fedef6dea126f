package app.encoding

import javax.crypto.Cipher

/** Hands out a fresh cipher for each encryption or decryption (EncryptedFileStreams seals each stream's password with it). */
interface CipherProvider {
    fun encryptCipher(): Cipher

    fun decryptCipher(): Cipher
}
