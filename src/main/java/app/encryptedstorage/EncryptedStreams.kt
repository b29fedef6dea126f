package app.encryptedstorage

import java.io.File
import java.io.InputStream
import java.io.OutputStream

/** Encrypted file and stream access (EncryptedFileStreams implements it). */
interface EncryptedStreams {
    fun createOutput(file: File): OutputStream

    /** Null when the file does not exist. */
    fun openInput(file: File): InputStream?

    fun decrypt(stream: InputStream): InputStream

    fun encrypt(stream: InputStream): InputStream
}
