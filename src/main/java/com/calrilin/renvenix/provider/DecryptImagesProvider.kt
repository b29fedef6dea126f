/*
 * Serves decrypted copies of stored encrypted documents to other readers through a read-only
 * content provider. getDocumentUri packs a bundle type, a numeric id and a file name into one path
 * segment, and parseDocumentLocator splits it back apart. openFile resolves that locator to a file
 * under the blob directory for the id. openPipe then hands back the read end of a pipe while a
 * PipeCopier thread writes the decrypted bytes into the write end. query reports the size by
 * reading that same pipe to its end.
 */
package com.calrilin.renvenix.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import com.galroro.encryptedstorage.deprecated.crypto.IOCryptoException
import com.galroro.entity.logger.LogLevel
import com.galroro.entity.logger.Logger2
import com.calrilin.renvenix.blob.BlobStore
import com.calrilin.renvenix.di.AppComponent
import com.calrilin.renvenix.model.BundleType
import storage.encrypted.core.EncryptedStorage
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Provides decrypted documents to readers through pipes.
 */
class DecryptImagesProvider : ContentProvider() {

    /**
     * Filled by injectDependencies on the first openFile call, since onCreate does not inject;
     * only blobs is checked before injecting.
     */
    lateinit var encryptedStorage: EncryptedStorage

    lateinit var blobs: BlobStore

    lateinit var logger: Logger2

    companion object {

        /**
         * Built on first use by parseDocumentLocator and reused afterwards.
         */
        private var uriMatcher: UriMatcher? = null

        /**
         * Application id, used as the prefix of the provider authority.
         */
        lateinit var applicationId: String

        /**
         * Static for Java callers; for example, bookId 42 and "page.png" give a path of DOCUMENT,
         * 42 and page.png joined by the platform path-list separator (":" on Unix-like systems).
         */
        @JvmStatic
        fun getDocumentUri(bookId: Long, fileName: String) =
            buildUri(BundleType.DOCUMENT, bookId.toString(), fileName)

        /**
         * The three parts form a single path segment, so the "*" pattern in createUriMatcher
         * matches them as one.
         */
        private fun buildUri(bundleType: BundleType, dbId: String, filename: String) = Uri.Builder()
            .scheme("content")
            .authority(getAuthority())
            .path("${bundleType.name}${File.pathSeparator}${dbId}${File.pathSeparator}${filename}")
            .build()

        /**
         * Authority in the form `applicationId`.encrypteddocumentprovider
         */
        private fun getAuthority() = "$applicationId.encrypteddocumentprovider"

        /**
         * "*" matches exactly one path segment under the authority and maps it to code 1.
         */
        private fun createUriMatcher(): UriMatcher =
            UriMatcher(UriMatcher.NO_MATCH).apply { addURI(getAuthority(), "*", 1) }
                .also { uriMatcher = it }

        /**
         * Reversal of [getDocumentUri].
         * @return null if [uri] is not a valid [DocumentLocator].
         */
        fun parseDocumentLocator(uri: Uri): DocumentLocator? {
            // Not synchronized, so two first calls at once may each build a matcher; both are
            // equivalent.
            val matcher = uriMatcher ?: createUriMatcher()
            return when (matcher.match(uri)) {
                1 -> {
                    // Check other data.
                    val data = uri.lastPathSegment?.split(
                        File.pathSeparator.toRegex(),
                        0
                    )?.dropLastWhile { it.isEmpty() } ?: emptyList()
                    // A file name that itself contains the separator splits into more than three
                    // parts and is rejected here.
                    if (data.size != 3) return null
                    DocumentLocator(BundleType.valueOf(data[0]), data[1], data[2])
                }
                else -> null
            }
        }
    }

    /**
     * Runs the copy off the caller's thread, so openPipe can return before decryption finishes.
     */
    private class PipeCopier(
        private val input: InputStream,
        private val output: OutputStream,
        private val logger: Logger2
    ) : Thread() {
        override fun run() {
            // The input and output streams are closed when this function exits.
            input.use { inp ->
                output.use { out ->
                    try {
                        // Copies until the decrypted input is exhausted; closing the output
                        // afterwards is what gives the reader end-of-file.
                        inp.copyTo(out)
                    } catch (e: IOException) {
                        // The error is logged and not rethrown, so the reader just sees the stream
                        // end early.
                        logger.logException(e)
                    }
                }
            }
        }
    }

    /**
     * Creates a pipe to decrypt the file at [actualFile]. Returns the ParcelFileDescriptor containing the
     * output of the decrypted file. Caller is responsible for closing the returned file descriptor.
     */
    private fun openPipe(actualFile: File): ParcelFileDescriptor {
        try {
            // Create a data pipe.
            val pipe = ParcelFileDescriptor.createPipe()
            // If opening fails or yields null, both pipe ends are closed before failing so no
            // descriptors leak.
            val inputStream = try {
                encryptedStorage.storage().reader().openInputStream(actualFile)
            } catch (e: Throwable) {
                pipe.forEach { it.close() }
                throw e
            } ?: run {
                pipe.forEach { it.close() }
                throw RuntimeException("Could not open pipe for: $actualFile")
            }
            // Closing this stream also closes the write side of the pipe.
            val outputStream = ParcelFileDescriptor.AutoCloseOutputStream(
                pipe[1]
            )
            // Start a new thread to copy from the input to the output. Both streams are closed by the
            // copier thread.
            PipeCopier(inputStream, outputStream, logger).start()
            // Return the read side immediately.
            return pipe[0]
        } catch (e: IOException) {
            // IO and crypto failures are both logged and rethrown unchecked with the same message.
            logger.logException(e)
            throw RuntimeException("Could not open pipe for: $actualFile")
        } catch (e: IOCryptoException) {
            logger.logException(e)
            throw RuntimeException("Could not open pipe for: $actualFile")
        }
    }

    /**
     * Injects dependencies.
     */
    private fun injectDependencies() {
        // Sets encryptedStorage, blobs and logger on this instance.
        AppComponent.getInstance().inject(this)
    }

    override fun attachInfo(context: Context, info: ProviderInfo) {
        super.attachInfo(context, info)
        // Mitigate possible security exploits on a mis-configured provider.
        if (info.exported) {
            throw SecurityException("Provider must not be exported")
        }
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String?>?
    ): Int {
        throw RuntimeException("Operation not supported")
    }

    override fun getType(uri: Uri): String {
        // Every URI reports the same generic image type, whatever the document.
        return "image/*"
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        throw RuntimeException("Operation not supported")
    }

    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Opens a decrypting pipe for the document addressed by [uri], or returns null if the file is missing.
     */
    override fun openFile(
        uri: Uri,
        mode: String
    ): ParcelFileDescriptor? {
        // The first open triggers injection because the framework creates the provider without it.
        if (!::blobs.isInitialized) {
            injectDependencies()
        }
        val tag = uri.lastPathSegment
        logger.log(
            LogLevel.DEBUG,
            "DocumentProvider",
            String.format("Called with uri: '%s'.%s", uri, tag)
        )
        val locator = parseDocumentLocator(uri)
        if(locator != null){
            // The id part must parse as a Long; for example, "abc" skips this branch and ends in
            // FileNotFoundException.
            val id = locator.id.toLongOrNull()
            if(id != null) {
                val storeFile = File(blobs.getBlobDir(id), locator.name)
                // A well-formed URI whose file is absent returns null instead of throwing.
                return if(storeFile.exists()) openPipe(storeFile) else null
            }
        }
        logger.log(LogLevel.DEBUG, "DocumentProvider", "Unsupported uri: '$uri'.")
        throw FileNotFoundException("Unsupported uri: $uri")
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? {
        try {
            // A null projection falls back to the name and size columns.
            val columns = projection ?: arrayOf(
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE
            )
            val cursor = MatrixCursor(columns)
            val row = mutableListOf<Any?>()
            columns.forEach {
                when(it) {
                    OpenableColumns.DISPLAY_NAME -> {
                        row.add("Stored document")
                    }
                    OpenableColumns.SIZE -> {
                        // The size is found by decrypting and reading the whole document in
                        // 1024-byte chunks, so it costs a full read; the running total is an Int.
                        val fd = openFile(uri, "r")
                        var size = 0
                        if(fd != null) {
                            val stream = ParcelFileDescriptor.AutoCloseInputStream(fd)
                            val bytes = ByteArray(1024)
                            var len = 0
                            while (stream.read(bytes).also { len = it } >= 0) {
                                size += len
                            }
                            stream.close()
                        }
                        // The size is stored as a string, and as 0 when openFile returns null.
                        row.add(size.toString())
                    }
                    else -> {
                        row.add(null)
                    }
                }
            }
            cursor.addRow(row)
            return cursor
        } catch (ex: FileNotFoundException) {
            // A malformed URI from openFile lands here and then falls through to the
            // unsupported-operation exception below.
            ex.printStackTrace()
        }
        throw RuntimeException("Operation not supported")
    }

    override fun update(
        uri: Uri,
        contentValues: ContentValues?,
        selection: String?,
        selectionArgs: Array<String?>?
    ): Int {
        // Writes are never supported; this provider only reads.
        throw RuntimeException("Operation not supported")
    }
}
