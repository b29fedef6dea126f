/*
 * Contract for one backed-up item: restore, back up, hash and size, plus helpers that copy a
 * stream into a zip entry.
 */
package backup

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

interface BackupStrategy {

    fun restore(stream: InputStream): Boolean
    fun backup(): ByteArrayOutputStream
    fun contentHash(): String
    fun contentSize(): Int

    fun writeTo(from: InputStream, to: OutputStream) {
        from.use {
            it.copyTo(to)
        }
    }

    /**
     * The input stream is closed after copying, but the zip stream stays open for further entries.
     */
    fun writeEntry(zos: ZipOutputStream, inputStream: InputStream, entryName: String) {
        zos.putNextEntry(ZipEntry(entryName))
        writeTo(inputStream, zos)
        zos.closeEntry()
    }

}
