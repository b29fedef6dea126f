/*
 * Encrypts and decrypts streams in two layers: each new stream gets a fresh EncryptedPassword,
 * whose header is sealed with the cipher from cipherProvider, while the payload goes through the
 * cipher that password creates. Writing emits the header and then the cipher-wrapped body; reading
 * parses the header from the front of the stream and decrypts the rest, so header and body must
 * stay in that order. openOutputStream and openInputStream add file handling around wrapEncrypted
 * and decrypt, and failures surface as IOCryptoException.
 */
package app.encryptedstorage

import app.encoding.CipherProvider
import com.galroro.sdk.encryptedstorage.deprecated.crypto.IOCryptoException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.SequenceInputStream
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream

class EncryptedFileStreams(
    private val cipherProvider: CipherProvider
) : EncryptedStreams {

    override fun openOutputStream(file: File): OutputStream {
        return wrapEncrypted(FileOutputStream(file).buffered())
    }

    override fun openInputStream(file: File): InputStream? {
        // A missing file gives null rather than an error; a file that exists but fails to decrypt
        // throws.
        return if (file.exists()) {
            var input: InputStream? = null
            try {
                // do buffering to reduce I/O
                input = FileInputStream(file).buffered()
                decrypt(input)
            } catch (ex: Exception) {
                // Closes the file when decrypt fails so the handle is not left open; an error
                // while closing is dropped so the original cause is the one thrown.
                runCatching { input?.close() }
                throw IOCryptoException("Failed to decrypt data, message: ${ex.message}", ex)
            }
        } else {
            null
        }
    }

    override fun decrypt(stream: InputStream): InputStream {
        return try {
            // read consumes the header bytes from stream, so the CipherInputStream below starts at
            // the encrypted body.
            val encryptedPassword = EncryptedPassword.read(
                inputStream = stream,
                passwordDecrypt = cipherProvider.decryptCipher()
            )
            CipherInputStream(stream, encryptedPassword.createDecryptCipher())
        } catch (ex: Exception) {
            throw IOCryptoException("Failed to decrypt data, message: ${ex.message}", ex)
        }
    }

    override fun encrypt(stream: InputStream): InputStream {
        return try {
            val encryptedPassword = EncryptedPassword()

            val header = encryptedPassword.openInputStream(cipherProvider.encryptCipher())
            val body = CipherInputStream(stream, encryptedPassword.createEncryptCipher())
            // SequenceInputStream yields every header byte before any body byte, so the result
            // starts with the header that decrypt consumes first.
            SequenceInputStream(header, body)
        } catch (ex: Exception) {
            throw IOCryptoException("Failed to encrypt data, message: ${ex.message}", ex)
        }
    }

    fun wrapEncrypted(stream: OutputStream): OutputStream {
        return try {
            val encryptedPassword = EncryptedPassword()

            // write encrypted password meta-data to provided stream
            encryptedPassword.writeTo(stream, cipherProvider.encryptCipher())
            // wrap provided stream with encrypted cipher stream
            return CipherOutputStream(stream, encryptedPassword.createEncryptCipher())
        } catch (ex: Exception) {
            throw IOCryptoException("Failed to encrypt data, message: ${ex.message}", ex)
        }
    }

}
