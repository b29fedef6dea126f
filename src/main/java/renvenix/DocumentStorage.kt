/*
 * Keeps each document's files in a per-id directory inside a private app directory. That directory
 * holds a plain JSON metadata file, an encrypted JSON data file, encrypted WebP front and back
 * images and an encrypted notes file. A single Gson instance with custom Date and Boolean adapters
 * converts metadata and data. Encrypted files are read and written through encryptedStorage's file
 * streams. importBundle unpacks a zip into a sibling temp directory, moves the files into the
 * document directory, then loads metadata through restoreFromBackup.
 */
package renvenix

import android.content.Context
import android.graphics.Bitmap
import app.encryptedstorage.EncryptedStorage
import com.galroro.sdk.renvenix.model.BundleType
import com.galroro.sdk.renvenix.model.DocumentBundleMetadata
import com.galroro.sdk.renvenix.model.DocumentData
import com.galroro.sdk.renvenix.model.DocumentField
import com.galroro.sdk.encryptedstorage.deprecated.crypto.IOCryptoException
import com.galroro.sdk.entity.date.DateSerializer
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.serializer.BooleanTypeAdapter
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintStream
import java.util.Date

class DocumentStorage (context: Context, logger: Logger, encryptedStorage: EncryptedStorage) {

    /**
     * Assigned in init; each document lives at baseDir/documents/<id>.
     */
    val baseDir: File
    private val logger: Logger = logger
    val encryptedStorage: EncryptedStorage = encryptedStorage
    private val gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, DateSerializer())
        .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
        .create()

    /**
     * Example: id 42 gives <baseDir>/documents/42.
     */
    fun getDocumentDir(documentId: Long): File {
        return File(File(baseDir, "documents"), documentId.toString())
    }

    /**
     * Writes only when no meta file exists yet, so an existing one is left untouched; overwriting
     * is done by updateMetadata. IOExceptions are logged and swallowed.
     */
    fun writeMetadata(id: Long, meta: DocumentBundleMetadata) {
        try {
            val metaDir = getDocumentDir(id)
            if (!metaDir.exists()) {
                metaDir.mkdirs()
            }
            val metaFile = File(metaDir, META_FILENAME)
            if (!metaFile.exists()) {
                metaFile.createNewFile()
                FileWriter(metaFile, false).use { writer ->
                    writer.write(
                        gson.toJson(
                            meta,
                            DocumentBundleMetadata::class.java
                        )
                    )
                }
            }
        } catch (e: IOException) {
            logger.logNonFatalException(e)
            e.printStackTrace()
        }
    }

    /**
     * Overwrites every file whose name ends with meta.json. It never creates one, and does nothing
     * when the directory is missing, because list() then returns null.
     */
    fun updateMetadata(documentId: Long, meta: DocumentBundleMetadata) {
        synchronized(lock) {
            getDocumentDir(documentId).list()?.forEach { file: String ->
                if (file.endsWith(META_FILENAME)) {
                    try {
                        val metaFile = File(getDocumentDir(documentId), file)
                        FileWriter(metaFile, false).use { writer ->
                            writer.write(
                                gson.toJson(
                                    meta,
                                    DocumentBundleMetadata::class.java
                                )
                            )
                        }
                    } catch (e: IOException) {
                        logger.logNonFatalException(e)
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Lines are joined without separators; for JSON that is harmless, since line breaks can only
     * be whitespace between tokens. A missing file makes readLines throw.
     */
    fun readMetadata(documentId: Long): DocumentBundleMetadata {
        val builder = StringBuilder()
        for (str in getMetaFile(documentId).readLines()) {
            builder.append(str)
        }
        val json = builder.toString()
        return gson.fromJson(json, DocumentBundleMetadata::class.java)
    }

    /**
     * Parses the first matching meta file in File.list order and forces its type to
     * BundleType.DOCUMENT. An IOException on one file moves on to the next match, and null comes
     * back when nothing matches.
     */
    fun restoreFromBackup(documentId: Long): DocumentBundleMetadata? {
        synchronized(lock) {
            val backupType = BundleType.DOCUMENT
            getDocumentDir(documentId).list()?.forEach { file: String ->
                if (file.endsWith(META_FILENAME)) {
                    try {
                        BufferedReader(FileReader(File(getDocumentDir(documentId), file))).use {
                            val metadata =
                                gson.fromJson(
                                    it,
                                    DocumentBundleMetadata::class.java
                                )
                            metadata.type = backupType
                            logger.d(
                                TAG,
                                "Restoring document from backup, meta: $metadata"
                            )
                            // Non-local return: it leaves forEach, closes the reader and releases
                            // the lock.
                            return metadata
                        }
                    } catch (e: IOException) {
                        logger.logNonFatalException(e)
                        e.printStackTrace()
                    }
                }
            }
            return null
        }
    }

    fun getFrontsideFile(documentId: Long): File {
        return File(getDocumentDir(documentId), "frontside.webp.encrypted")
    }

    fun getBacksideFile(documentId: Long): File {
        return File(getDocumentDir(documentId), "backside.webp.encrypted")
    }

    fun getDataFile(documentId: Long): File {
        return File(getDocumentDir(documentId), DATA_FILENAME)
    }

    fun getMetaFile(documentId: Long): File {
        return File(getDocumentDir(documentId), META_FILENAME)
    }

    fun getNotesFile(documentId: Long): File {
        return File(getDocumentDir(documentId), "notes.txt.encrypted")
    }

    /**
     * Compresses to WebP at quality 90 through the encrypted output stream. Any failure is only
     * printed, so the caller can't tell whether the file was written.
     */
    fun saveBitmap(bitmap: Bitmap, id: Long, filename: String) {
        val path: File = getDocumentDir(id)
        if (!path.exists()) {
            path.mkdirs()
        }
        val image = File(path, filename)
        try {
            val out = encryptedStorage.crypto().fileStreams().openOutputStream(image)
            out.use { fos ->
                bitmap.compress(Bitmap.CompressFormat.WEBP, 90, fos)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveBlob(id: Long, bitmap: Bitmap, isBackside: Boolean) {
        val path: File = getDocumentDir(id)
        if (!path.exists()) {
            path.mkdirs()
        }
        // These names match getBacksideFile and getFrontsideFile, which is how the readers find
        // the images.
        saveBitmap(
            bitmap,
            id,
            if (isBackside) "backside.webp.encrypted" else "frontside.webp.encrypted"
        )
        // A new front side replaces any previously stored back side
        if (!isBackside) {
            val backsideFile: File = getBacksideFile(id)
            if (backsideFile.exists()) {
                backsideFile.delete()
            }
        }
        logger.d(TAG, "Saved blob of document %d".format(id))
    }

    /**
     * Writes the raw bytes without encryption, creating parent directories first, so filename may
     * contain subdirectories. IOExceptions propagate to the caller.
     */
    fun writeFile(id: Long, filename: String, bytes: ByteArray): File {
        val path = getDocumentDir(id)
        val file = File(path, filename)
        file.parentFile.mkdirs()
        file.createNewFile()
        FileOutputStream(file).use { os ->
            os.write(bytes)
        }
        return file
    }

    /**
     * Returns true only when the old file was removed, the directory exists, a fresh file was
     * created and the stream reported no error.
     */
    fun writeData(id: Long, data: DocumentData): Boolean {
        val path: File = getDocumentDir(id)
        val file: File = getDataFile(id)
        try {
            // The old file has to go first because createNewFile returns false for a file that
            // already exists.
            if (file.exists() && !file.delete()) {
                return false
            }
            if (!path.exists() && !path.mkdirs()) {
                logger.e(TAG, "Couldn't create blob directory: " + path.absolutePath)
                return false
            }
            if (!file.createNewFile()) {
                logger.e(TAG, "Couldn't create blob data file: " + file.absolutePath)
                return false
            }

            val encStream = encryptedStorage.crypto().fileStreams().openOutputStream(file)
            val ps = PrintStream(encStream, true)
            ps.print(gson.toJson(data))
            // PrintStream never throws on write; checkError flushes and reports any error it
            // swallowed.
            val failed = ps.checkError()
            encStream?.close()
            return !failed
        } catch (ioException: IOException) {
            ioException.printStackTrace()
        } catch (e: IOCryptoException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Returns null for a missing file; otherwise the whole file is decrypted into memory.
     */
    fun readBytes(encFile: File): ByteArray? {
        if (!encFile.exists()) {
            return null
        }
        val encStream = encryptedStorage.crypto().fileStreams().openInputStream(encFile)
        val bytes = encStream?.use { it.readBytes() }
        return bytes
    }

    /**
     * Looks for the data file by exact name and returns its fields. Null comes back when the
     * directory or file is missing, or when decryption or JSON parsing fails.
     */
    fun readFields(documentId: Long): List<DocumentField>? {
        val dir: File = getDocumentDir(documentId)
        dir.list()?.forEach { fileName ->
            if (DATA_FILENAME == fileName) {
                encryptedStorage.crypto().fileStreams().openInputStream(File(dir, fileName))?.use { stream ->
                    try {
                        val reader = BufferedReader(InputStreamReader(stream))
                        val data =
                            gson.fromJson(reader, DocumentData::class.java)
                        return data.fields
                    } catch (e: IOCryptoException) {
                        e.printStackTrace()
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return null
    }

    fun getTempDir(documentId: Long): File {
        // Example: id 42 gives documents/42_, a sibling of the document directory.
        return File(File(baseDir, "documents"), "${documentId}_")
    }

    fun importBundle(documentId: Long, zipFile: File): DocumentBundleMetadata? {
        val dir: File = getDocumentDir(documentId)
        val tmp: File = getTempDir(documentId)
        // Files are extracted into the temp directory and then renamed into place one by one; each
        // replaces a file of the same name.
        ZipExtractor.unzip(tmp.path, FileInputStream(zipFile.path))
        dir.mkdirs()
        tmp.listFiles()?.forEach { file ->
            val newFile = File(dir, file.name)
            newFile.delete()
            file.renameTo(newFile)
        }
        // File.delete removes tmp only when it is empty, that is, when every entry was moved out.
        tmp.delete()
        zipFile.delete()
        // The returned metadata comes from the imported meta file, with type set to DOCUMENT.
        return restoreFromBackup(documentId)
    }

    /**
     * Taken only by updateMetadata and restoreFromBackup; the other methods run without it.
     */
    private val lock = Object()

    companion object {
        private const val DATA_FILENAME = "data.json.encrypted"
        // Stored as plain JSON, unlike the data file, notes and images.
        private const val META_FILENAME = "meta.json"

        private val TAG = "Blobs"
    }


    init {
        // Context.getDir creates the directory when it does not yet exist.
        baseDir = context.getDir("bs", Context.MODE_PRIVATE)
    }
}
