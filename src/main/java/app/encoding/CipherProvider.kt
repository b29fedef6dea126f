package app.encoding

import javax.crypto.Cipher

/**
 * Gives a fresh cipher for sealing (encryptCipher) and opening (decryptCipher) the per-stream
 * passwords of EncryptedFileStreams.
 */
interface CipherProvider {
    fun encryptCipher(): Cipher
    fun decryptCipher(): Cipher
}
