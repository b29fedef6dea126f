/*
 * Serves as the okhttp FileSystem for an HTTP Cache, routing cache entry files through
 * encryptedStorage.files streams while the journal files are read and written as plain files.
 * Deleting, renaming, sizing and existence checks act directly on java.io.File, so size reports
 * the on-disk length. create builds the Cache through reflection on its non-public (File, Long,
 * FileSystem) constructor, passing a new instance of this class as the file system.
 */
package app.cache.encrypted

import app.encryptedstorage.EncryptedStorage
import okhttp3.Cache
import okhttp3.internal.io.FileSystem
import okio.Sink
import okio.Source
import okio.appendingSink
import okio.sink
import okio.source
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class EncryptedFileSystem(private val encryptedStorage: EncryptedStorage) : FileSystem {

    override fun deleteContents(directory: File) {
        // listFiles returns null for a non-directory or unreadable path, which is turned into an
        // IOException.
        val files = directory.listFiles() ?: throw IOException("not a readable directory: $directory")
        for (file in files) {
            // Subdirectories are emptied first because File.delete fails on a directory that still
            // has entries.
            if (file.isDirectory) {
                deleteContents(file)
            }
            if (!file.delete()) {
                throw IOException("failed to delete $file")
            }
        }
    }

    /**
     * If opening fails with FileNotFoundException, the parent directories are created and the open
     * is retried once. A second failure propagates to the caller.
     */
    override fun appendingSink(file: File): Sink = try {
        file.appendingSink()
    } catch (e: FileNotFoundException) {
        file.parentFile?.mkdirs()
        file.appendingSink()
    }

    override fun size(file: File): Long = file.length()

    override fun source(file: File): Source {
        if (isJournal(file)) {
            return file.source()
        } else {
            val inputStream = encryptedStorage.files.openInputStream(file)
            // A null stream from the encrypted storage is reported as FileNotFoundException.
            return inputStream?.source() ?: throw FileNotFoundException()
        }
    }

    override fun sink(file: File): Sink =
        if (isJournal(file)) {
            if (!file.exists()) {
                file.parentFile?.mkdirs()
            }
            file.sink()
        } else {
            encryptedStorage.files.openOutputStream(file).sink()
        }

    override fun rename(from: File, to: File) {
        // Any existing target is removed first. delete tolerates a missing target, so a fresh
        // rename goes through.
        delete(to)
        if (!from.renameTo(to)) {
            throw IOException("failed to rename $from to $to")
        }
    }

    override fun delete(file: File) {
        // A failed delete only counts as an error when the file is still there, so deleting a
        // missing file is a no-op.
        if (!file.delete() && file.exists()) {
            throw IOException("failed to delete $file")
        }
    }

    override fun exists(file: File): Boolean = file.exists()

    // Journal files stay unencrypted.
    private fun isJournal(file: File): Boolean =
        file.name == "journal" || file.name == "journal.tmp"

    companion object {
        fun create(
            directory: File,
            maxSize: Long,
            encryptedStorage: EncryptedStorage
        ): Cache =
            Cache::class.java.getDeclaredConstructor(
                File::class.java,
                Long::class.java,
                FileSystem::class.java
            ).apply {
                // The constructor is not public, so it must be made accessible before newInstance.
                isAccessible = true
            }.newInstance(directory, maxSize, EncryptedFileSystem(encryptedStorage))
    }
}
