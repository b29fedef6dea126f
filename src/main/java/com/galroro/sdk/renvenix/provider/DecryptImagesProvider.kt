/*
 * Serves decrypted files from encrypted document storage through content URIs. Companion helpers
 * build a URI whose single path segment joins bundle type, numeric document id and file name.
 * parseUri splits that segment back into UriData, and openFile finds the file under the document's
 * directory. openPipe then streams the decrypted bytes through a pipe that a PipeCopyThread fills,
 * and query gets the size by reading that stream to the end.
 */
package com.galroro.sdk.renvenix.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import app.encryptedstorage.EncryptedStorage
import com.galroro.sdk.renvenix.model.BundleType
import com.galroro.sdk.encryptedstorage.deprecated.crypto.IOCryptoException
import com.galroro.sdk.entity.logger.LogLevel
import com.galroro.sdk.entity.logger.Logger
import app.documents3.DocumentManager
import renvenix.DocumentStorage
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class DecryptImagesProvider : ContentProvider() {

    lateinit var logger: Logger

    lateinit var encryptedStorage: EncryptedStorage

    lateinit var blobs: DocumentStorage

    override fun attachInfo(context: Context, info: ProviderInfo) {
        super.attachInfo(context, info)
        // If the manifest declares this provider exported, attaching it fails at once.
        if (info.exported) {
            throw SecurityException("Provider must not be exported")
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw RuntimeException("Operation not supported")
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun getType(uri: Uri): String? {
        return "image/*"
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw RuntimeException("Operation not supported")
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // Injection runs on the first openFile call rather than in onCreate; only blobs is
        // checked, while logger and encryptedStorage are read right after.
        if (!this::blobs.isInitialized)
            DocumentManager.component.inject(this)

        logger.logMessage(LogLevel.DEBUG, "DocumentProvider", "Called with uri: '$uri'." + uri.lastPathSegment
        )
        val uriData = parseUri(uri)
        if (uriData != null) {
            // blobName must parse as a Long; a non-numeric id falls through to the
            // FileNotFoundException below, like an unmatched URI.
            val documentId = uriData.blobName.toLongOrNull()
            if (documentId != null) {
                val documentsDir = blobs.getDocumentDir(documentId)
                val imageFile = File(documentsDir, uriData.name)
                // A well-formed URI naming a missing file returns null instead of throwing, and
                // mode is never consulted.
                return if (imageFile.exists()) {
                    openPipe(imageFile)
                } else {
                    null
                }
            }
        }

        logger.logMessage(LogLevel.DEBUG, "DocumentProvider", "Unsupported uri: '$uri'."
        )
        throw FileNotFoundException("Unsupported uri: $uri")
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor {
        try {
            // Without a projection, only the display name and size columns are returned.
            val columns: Array<String> =
                projection ?: arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME, OpenableColumns.SIZE)
            val cursor = MatrixCursor(columns)
            val row: MutableList<String?> = ArrayList()
            for (column in columns) {
                when (column) {
                    // The display name is a fixed label, not the stored file name.
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME -> row.add("Example document")
                    // This also matches the default OpenableColumns.SIZE, since both constants
                    // hold "_size".
                    DocumentsContract.Document.COLUMN_SIZE -> {
                        val fd = openFile(uri, "r")
                        var length = 0

                        // Length of a file cannot be obtained without decrypting, so we check it.
                        if (fd != null) {
                            val stream = ParcelFileDescriptor.AutoCloseInputStream(fd)
                            val buffer = ByteArray(1024)
                            var bytesRead: Int
                            // For example, a 2500-byte decrypted image gives reads of 1024, 1024
                            // and 452 before -1, so length ends at 2500; a null descriptor leaves
                            // it at 0.
                            while (stream.read(buffer).also { bytesRead = it } >= 0) {
                                length += bytesRead
                            }
                            stream.close()
                        }
                        row.add(length.toString())
                    }
                    else -> row.add(null)
                }
            }
            cursor.addRow(row)
            return cursor
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // This is reached only after a FileNotFoundException, such as for a URI that parseUri
        // rejects.
        throw RuntimeException("Operation not supported")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw RuntimeException("Operation not supported")
    }

    /**
     * Returns the pipe's read end at once while a PipeCopyThread writes the decrypted file into
     * the write end; the reader sees end of stream when the thread closes it.
     */
    fun openPipe(file: File): ParcelFileDescriptor {
        return try {
            val pipe = ParcelFileDescriptor.createPipe()
            val input = try {
                encryptedStorage.files.openInputStream(file)
            } catch (e: Throwable) {
                // Both pipe ends are closed before rethrowing, so a failed open leaves no
                // descriptors behind; a Throwable other than IOException or IOCryptoException
                // escapes unwrapped.
                pipe.forEach { it.close() }
                throw e
            }
            if (input == null) {
                pipe.forEach { it.close() }
                throw RuntimeException("Could not open pipe for: $file")
            } else {
                val output = ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])
                PipeCopyThread(input, output, logger).start()
                pipe[0]
            }
        } catch (e: IOException) {
            // IO and crypto failures are logged and rethrown as RuntimeException; the null-input
            // RuntimeException above passes through unchanged.
            logger.logNonFatalException(e)
            throw RuntimeException("Could not open pipe for: $file")
        } catch (e: IOCryptoException) {
            logger.logNonFatalException(e)
            throw RuntimeException("Could not open pipe for: $file")
        }
    }

    /**
     * Copying runs on its own thread so openPipe can hand back the read end before any data is
     * written.
     */
    class PipeCopyThread(
        private val inputStream: InputStream,
        private val outputStream: OutputStream,
        private val logger: Logger
    ) : Thread() {
        override fun run() {
            // The nested use blocks close output first, then input, whether or not the copy
            // succeeds; closing output marks end of data for the pipe's reader, and copy
            // IOExceptions are only logged.
            inputStream.use { input ->
                outputStream.use { output ->
                    try {
                        input.copyTo(output)
                    } catch (e: IOException) {
                        logger.logNonFatalException(e)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The matcher is built on the first parseUri call and cached, so it keeps the authority in
         * effect at that moment.
         */
        private var uriMatcher: UriMatcher? = null

        /**
         * This must be set before authority, buildUri or parseUri is used; reading it earlier
         * throws UninitializedPropertyAccessException.
         */
        lateinit var applicationId: String

        val authority: String
            get() = "$applicationId.encrypteddocumentprovider"

        fun buildUri(bundleType: BundleType, blobName: String, name: String): Uri {
            // The fields are joined with File.pathSeparator rather than '/', so the path stays one
            // segment that matches the '*' pattern; for example, getDocumentUri(42, "scan.jpg")
            // gives the path DOCUMENT:42:scan.jpg on Android.
            return Uri.Builder()
                .scheme("content")
                .authority(authority)
                .path(bundleType.name + File.pathSeparator + blobName + File.pathSeparator + name)
                .build()
        }

        fun getDocumentUri(documentId: Long, name: String): Uri {
            return buildUri(BundleType.DOCUMENT, documentId.toString(), name)
        }

        /**
         * Image URIs are identical to document URIs, so parseUri cannot tell them apart.
         */
        fun getImageUri(documentId: Long, name: String): Uri = getDocumentUri(documentId, name)

        fun parseUri(uri: Uri): UriData? {
            val matcher = uriMatcher ?: UriMatcher(UriMatcher.NO_MATCH).also {
                // Code 1 marks a single path segment below the provider's authority.
                it.addURI(authority, "*", 1)
                uriMatcher = it
            }
            if (matcher.match(uri) != 1) {
                return null
            }
            // Trailing empty parts are dropped, so "DOCUMENT:42:" gives two parts and is rejected;
            // a name containing the separator gives four and is rejected too.
            val parts = uri.lastPathSegment
                ?.split(File.pathSeparator.toRegex())
                ?.dropLastWhile { it.isEmpty() }
                ?.toTypedArray()
                ?: arrayOf()
            if (parts.size != 3) {
                return null
            }
            // BundleType.valueOf throws IllegalArgumentException when the first part is not a
            // constant's name.
            return UriData(BundleType.valueOf(parts[0]), parts[1], parts[2])
        }
    }

}
