package app.documents

import android.content.Context
import android.graphics.Bitmap
import app.encryptedstorage.EncryptedStorage
import app.nfc.PassportData
import com.galroro.sdk.mirelia.processing.DocumentNfcFiles
import com.galroro.sdk.entity.logger.Logger
import docapture.EncryptedFile
import java.io.File
import java.io.FileInputStream

/**
 * Keeps each document's images under the "pi" dir and its NFC pages under the "nfc" dir, in a
 * subdirectory named by the document id; nearly every file goes through fileEncryptor.
 */
class DocumentFileStore(
    private val context: Context,
    encryptedStorage: EncryptedStorage,
    private val logger: Logger,
) {
    private val fileEncryptor = encryptedStorage.keyHolder.streams

    /**
     * getDir creates the directory when missing and is re-read on each access, so the directory
     * comes back after clearStorage.
     */
    private val imagesDir: File
        get() = context.getDir("pi", Context.MODE_PRIVATE)

    private val nfcDir: File
        get() = context.getDir("nfc", Context.MODE_PRIVATE)

    fun clearStorage() {
        imagesDir.deleteRecursively()
        nfcDir.deleteRecursively()
    }

    fun deleteDocumentFiles(documentId: Long) {
        deleteFrontsideFile(documentId)
        deleteBacksideFile(documentId)
        deleteFacePhotoFile(documentId)
        deleteSignatureFile(documentId)
        deleteNfcFiles(documentId)
    }

    // Replaces plain files left from the old layout with encrypted ones.
    fun migrateFiles(toDatabaseReady: Boolean) {
        val piDir = imagesDir
        if (piDir.exists()) {
            piDir.listFiles()
                ?.filter { it.isDirectory }
                ?.forEach { dir ->
                    dir.listFiles()?.forEach { file ->
                        if (file.name in listOf(
                                "temporary_document_image.webp",
                                "signature_image.webp",
                                "fingerprint_image.webp",
                                "backside_unrectified.webp",
                                "face_photo_image.webp",
                                "frontside_unrectified.webp",
                            )
                        ) {
                            // The new name is the one the get*File methods look up, e.g.
                            // "signature_image.webp" becomes "signature_image.webp.encrypted".
                            val encryptedFile = File(file.parent, "${file.name}.encrypted")
                            copyEncrypted(plain = file, sink = encryptedFile)
                            file.delete()
                        }
                    }
                }
        }

        val nfcRoot = nfcDir
        if (nfcRoot.exists()) {
            nfcRoot.listFiles()
                ?.filter { it.isDirectory }
                ?.forEach { dir ->
                    dir.listFiles()?.forEach { file ->
                        val encryptedFile = File(file.parent, "${file.name}.encrypted")
                        // getPageFile names pages in decimal, so 0x60, 0x61, 0x75 and 0x77 become
                        // these same "96", "97", "117" and "119".
                        if (file.name in listOf("96", "97", "117", "119")) {
                            // With toDatabaseReady the file is only renamed; its bytes do not pass
                            // through the encryptor.
                            if (toDatabaseReady) {
                                file.renameTo(encryptedFile)
                            } else {
                                copyEncrypted(plain = file, sink = encryptedFile)
                                file.delete()
                            }
                        }
                    }
                }
        }
    }

    fun saveImage(bitmap: Bitmap, isBackside: Boolean, documentId: Long): Long {
        val target = if (isBackside) {
            getBacksideFile(documentId)
        } else {
            getFrontsideFile(documentId)
        }

        // A failed write is only logged, so this call still returns.
        writeBitmap(bitmap, target)
        // A new front side makes any stored back side stale, so the back side is removed.
        if (!isBackside) {
            deleteBacksideFile(documentId)
        }

        // Size of the encrypted file on disk; 0 if it was never created.
        return target.length()
    }

    fun getSignatureFile(documentId: Long): File =
        File(getDocumentImagesDir(documentId), "signature_image.webp.encrypted")

    fun getFacePhotoFile(documentId: Long): File =
        File(getDocumentImagesDir(documentId), "face_photo_image.webp.encrypted")

    private fun deleteFacePhotoFile(documentId: Long) {
        deleteWithEmptyParent(getFacePhotoFile(documentId))
    }

    private fun deleteSignatureFile(documentId: Long) {
        deleteWithEmptyParent(getSignatureFile(documentId))
    }

    private fun deleteNfcFiles(documentId: Long) {
        val dir = getDocumentNfcDir(documentId)
        if (dir.exists()) {
            dir.deleteRecursively()
        }
    }

    private fun deleteFrontsideFile(documentId: Long) {
        deleteWithEmptyParent(getFrontsideFile(documentId))
    }

    private fun deleteBacksideFile(documentId: Long) {
        deleteWithEmptyParent(getBacksideFile(documentId))
    }

    private fun getDocumentImagesDir(documentId: Long) =
        File(imagesDir, documentId.toString())

    private fun getDocumentNfcDir(documentId: Long): File =
        File(nfcDir, documentId.toString())

    private fun getPageFile(documentId: Long, pageNumber: Int) =
        File(getDocumentNfcDir(documentId), "$pageNumber.encrypted")


    /**
     * Removes the per-document directory once its last file is gone; any other file left in it,
     * such as blob.zip, keeps it.
     */
    private fun deleteWithEmptyParent(file: File) {
        file.delete()
        val parent = file.parentFile
        if (parent != null && parent.exists() && parent.list()?.isEmpty() == true) {
            parent.delete()
        }
    }

    /**
     * The per-document directory may be gone after deleteWithEmptyParent, so it is recreated
     * first.
     */
    private fun writeBitmap(bitmap: Bitmap, target: File) {
        val parent = target.parentFile
        if (parent != null && !parent.exists()) {
            parent.mkdirs()
        }

        try {
            fileEncryptor.openOutputStream(target).use { output ->
                @Suppress("DEPRECATION")
                bitmap.compress(Bitmap.CompressFormat.WEBP, 90, output)
            }
        } catch (ex: Exception) {
            logger.logNonFatalException(ex)
        }
    }

    /**
     * Failures are logged, not thrown, so migration goes on with the next file.
     */
    private fun copyEncrypted(plain: File, sink: File) {
        try {
            FileInputStream(plain).use { input ->
                fileEncryptor.openOutputStream(sink).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (ex: Exception) {
            logger.logNonFatalException(ex)
        }
    }

    /**
     * The file is moved, not re-encrypted, so it must already hold output of the encryptor that
     * getFrontsideStream and getBacksideStream read with.
     */
    fun saveRectifiedImage(documentId: Long, imageFile: File, isBackside: Boolean) {
        val destinationDir = getDocumentImagesDir(documentId)
        if (!destinationDir.exists()) {
            destinationDir.mkdirs()
        }

        val targetName = if (isBackside) {
            "backside_unrectified.webp.encrypted"
        } else {
            "frontside_unrectified.webp.encrypted"
        }

        imageFile.renameTo(File(destinationDir, targetName))
    }

    /**
     * Unlike the image writes, exceptions propagate here; a failure partway leaves the pages
     * already written.
     */
    fun saveNfcData(documentId: Long, nfcData: PassportData): DocumentNfcFiles {
        val dir = getDocumentNfcDir(documentId)
        dir.mkdirs()

        val files = getNfcFiles(documentId)
        fileEncryptor.openOutputStream(files.com).use { it.write(nfcData.com) }
        fileEncryptor.openOutputStream(files.dg1).use { it.write(nfcData.dg1) }
        fileEncryptor.openOutputStream(files.dg2).use { it.write(nfcData.dg2) }
        fileEncryptor.openOutputStream(files.sod).use { it.write(nfcData.sod) }

        return files
    }

    fun openNfcSource(documentId: Long): NfcStreamSet? {
        val nfcFiles = getNfcFiles(documentId)
        // null only when none of the four page files exist.
        return if (nfcFiles.hasAnyFile()) NfcStreamSet(nfcFiles, fileEncryptor) else null
    }

    private fun getNfcFiles(documentId: Long): DocumentNfcFiles = DocumentNfcFiles(
        com = getPageFile(documentId, 0x61),
        dg1 = getPageFile(documentId, 0x75),
        dg2 = getPageFile(documentId, 0x77),
        sod = getPageFile(documentId, 0x60),
    )

    fun getFrontsideFile(documentId: Long): File =
        File(getDocumentImagesDir(documentId), "frontside_unrectified.webp.encrypted")

    fun getBacksideFile(documentId: Long): File =
        File(getDocumentImagesDir(documentId), "backside_unrectified.webp.encrypted")

    /**
     * Named without the ".encrypted" suffix and never removed by deleteDocumentFiles.
     */
    fun getBlobZipFile(documentId: Long): File =
        File(getDocumentImagesDir(documentId), "blob.zip")

    fun getFrontsideStream(documentId: Long): EncryptedFile = EncryptedFile(
        file = getFrontsideFile(documentId),
        encryptedStreams = fileEncryptor,
    )

    fun getBacksideStream(documentId: Long): EncryptedFile = EncryptedFile(
        file = getBacksideFile(documentId),
        encryptedStreams = fileEncryptor,
    )

    fun getFingerprintStream(documentId: Long): EncryptedFile = EncryptedFile(
        file = File(getDocumentImagesDir(documentId), "fingerprint_image.webp.encrypted"),
        encryptedStreams = fileEncryptor,
    )

    fun getSignatureStream(documentId: Long): EncryptedFile = EncryptedFile(
        file = getSignatureFile(documentId),
        encryptedStreams = fileEncryptor,
    )

    fun getFacePhotoStream(documentId: Long): EncryptedFile = EncryptedFile(
        file = getFacePhotoFile(documentId),
        encryptedStreams = fileEncryptor,
    )

    companion object
}
