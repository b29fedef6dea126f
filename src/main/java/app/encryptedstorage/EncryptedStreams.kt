package app.encryptedstorage

import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * Encrypting and decrypting streams (EncryptedFileStreams): whole files, or any stream.
 */
interface EncryptedStreams {
    fun openOutputStream(file: File): OutputStream
    fun openInputStream(file: File): InputStream?
    fun decrypt(stream: InputStream): InputStream
    fun encrypt(stream: InputStream): InputStream
}
