/*
 * Packs one stored document into an in-memory ZIP bundle and rebuilds a new document from such a
 * bundle. Export chooses files by document kind and always adds a user_data.json that holds the
 * type, the remaining images and the added date. Restore first creates a placeholder record and
 * unpacks the bundle into its blob directory. It then reads user_data.json and saves the result
 * either as a verified document or as a custom document, based on the type, any registry
 * verification and the caller's list of unverifiable UUIDs. Calls into the storage manager run
 * under synchronized on the shared manager, while file I/O on the document directory happens
 * outside that lock.
 */
package document.backup

import app.backup.DocumentBackupContentDescription
import androidx.annotation.WorkerThread
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.docentity.DocumentVerification
import com.galroro.sdk.renvenix.backup.BackupDocumentType
import com.galroro.sdk.renvenix.backup.BackupUserData
import com.galroro.sdk.renvenix.dbo.CustomDocumentDbo
import com.galroro.sdk.renvenix.dbo.DocumentDbo
import com.galroro.sdk.renvenix.exception.DocumentNotFoundException
import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentBundleMetadata
import com.galroro.sdk.entity.logger.Logger
import com.google.gson.Gson

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

import kotlin.jvm.internal.Ref

import com.galroro.sdk.renvenix.exceptions.WrappedException

import app.document2.DocumentImage
import app.document2.Document
import app.document2.DocumentRecord
import app.document2.IdentityDocument
import app.backup.RestoreDocumentBundleResult
import app.documents5.ReplaceVerifiedDocumentCallable
import app.documents5.DeleteDocumentByIdCallable
import app.documents5.DocumentStorageManager
import app.documents5.SaveCustomDocument
import app.documents5.CreateDocument
import renvenix.DocumentStorage
import storage.DocumentFieldClaims

/**
 * This class is responsible for [Document]s backups
 */
class DocumentBackup(
        val documentStorageManager: DocumentStorageManager,
        val blobs: DocumentStorage,
        val gson: Gson,
        private val logger: Logger
) {
    /**
     * Restores given document from [stream]
     * @param stream buffered input stream of ZIP archive
     *
     * @return the result of the restore
     */

    @Throws(IllegalArgumentException::class)
    @WorkerThread
    fun restore(
            stream: InputStream,
            unverifiableDocUuids: List<String>
    ): RestoreDocumentBundleResult {
        // A placeholder record with a random document UID is created first, so that a storage id
        // exists to name the blob directory. Both save paths later fill or replace this record.
        // The id is read after CreateDocument has run.
        val tempId = synchronized(documentStorageManager) {
            val documentDbo = DocumentDbo()
            documentDbo.documentUid = UUID.randomUUID().toString()
            documentStorageManager.runWrapped(CreateDocument(documentStorageManager, documentDbo))
            documentDbo.id
        }
        // Any files already under this id's directory are removed, so only the bundle's entries
        // are there when restoreFromBackup reads them.
        blobs.getDocumentDir(tempId).deleteRecursively() //clean temporary dir

        val documentDir = blobs.getDocumentDir(tempId)
        documentDir.mkdirs()
        var userData: BackupUserData? = null

        // Entries are handled in archive order: user_data.json is parsed, and every other file
        // entry becomes a file of the same name in the document directory. Closing the
        // ZipInputStream also closes the caller's stream.
        ZipInputStream(stream).use {
            var entry = it.nextEntry
            while (entry != null) {
                if (!entry.isDirectory) {
                    if (entry.name == "user_data.json") {
                        // The reader wraps the zip stream at this entry and is left open, since
                        // closing it would close the ZipInputStream and end the loop. If the
                        // archive holds user_data.json twice, the later one wins.
                        userData = gson.fromJson(BufferedReader(InputStreamReader(it)), BackupUserData::class.java)
                    } else {
                        // Example: with the directory at /d/5, an entry named ../6/meta resolves
                        // to /d/6/meta and fails the check below with IllegalArgumentException.
                        // The separator suffix also rejects a sibling path such as /d/55/x.
                        val entryFile = File(documentDir, entry.name)
                        // entries must stay inside the document dir
                        require(entryFile.canonicalPath.startsWith(documentDir.canonicalPath + File.separator)) {
                            "Invalid entry in document bundle: ${entry.name}"
                        }
                        FileOutputStream(entryFile).use { fos ->
                            it.copyTo(fos)
                        }
                    }
                }
                entry = it.nextEntry
            }
        }
        // The result may be null, so every later use goes through ?. or require.
        val metadata = blobs.restoreFromBackup(tempId)

        // user_data.json is checked only after all entries are unpacked and the metadata is read,
        // so a bundle without it fails here.
        val backupData = userData ?: throw IllegalArgumentException("No user data in document bundle")

        // This when is used as an expression without else, so it must list every
        // BackupDocumentType.
        val result = when (backupData.type) {
            BackupDocumentType.UNKNOWN,
            BackupDocumentType.DRIVER_LICENSE,
            BackupDocumentType.IDENTIFICATION_CARD,
            BackupDocumentType.ELECTION_CARD,
            BackupDocumentType.PASSPORT,
            BackupDocumentType.EVENT_PASS,
            BackupDocumentType.HEALTH_CERTIFICATE,
            BackupDocumentType.RESIDENCE_PERMIT,
            BackupDocumentType.LET_PASS -> {
                // Identity types take the verified path unless the caller lists this bundle's UID.
                // With null metadata, no String in the list equals null, so the verified path is
                // taken and its require throws.
                if (unverifiableDocUuids.any { it == metadata?.documentUid }) { //not verifiable -> custom document
                    createCustomDocument(tempId, backupData, metadata)
                } else {
                    saveRestoredDocument(tempId, backupData, metadata)
                }
            }
            BackupDocumentType.CUSTOM_DOCUMENT,
            BackupDocumentType.CREDIT_CARD,
            BackupDocumentType.LOYALTY_CARD,
            BackupDocumentType.MEDICAL_CARD,
            BackupDocumentType.GIFT_CARD,
            BackupDocumentType.SOCIAL_SECURITY_CARD,
            BackupDocumentType.REWARDS_CARD -> {
                // Card and custom types default the other way: null metadata or null verifications
                // do not compare as true, so they go to the custom path.
                if (metadata?.verifications?.contains(DocumentVerification.REGISTRY) == true) { //document was verified with the registry and thus we can save it in a document storage
                    saveRestoredDocument(tempId, backupData, metadata)
                } else {
                    createCustomDocument(tempId, backupData, metadata)
                }
            }
        }
        // Only saveRestoredDocument can report false, and only after a WrappedException.
        // createCustomDocument returns true or throws, so the placeholder is deleted only in the
        // first case.
        if(!result.success)
        {
            logger.i("DocumentBackup", "Restore failed, removing temporary document: $tempId")
            var isLicenseClearedBool = Ref.BooleanRef()
            synchronized(documentStorageManager) {
                documentStorageManager.runWrapped(DeleteDocumentByIdCallable(isLicenseClearedBool,documentStorageManager,tempId))
            }
        }

        // This runs after a possible delete; if the directory is gone, listFiles returns null and
        // the rename is skipped. The face-photo name is the one exportDocument packs for identity
        // documents, and the result of renameTo is not checked.
        val selfieFiles = blobs.getDocumentDir(tempId).listFiles()?.firstOrNull {
            it.name == "selfie.webp.encrypted"
        }
        if (selfieFiles != null) {
            val faceFile = File(blobs.getDocumentDir(tempId), "face-photo.webp.encrypted")
            if (selfieFiles.exists()) {
                selfieFiles.renameTo(faceFile)
            }
        }
        return result
    }

    private fun saveRestoredDocument(tempId: Long, backupData: BackupUserData, metadata: DocumentBundleMetadata?): RestoreDocumentBundleResult {
        // Verified path: the metadata is required, the country is back-filled, and then the
        // placeholder record is replaced under the manager lock.
        require(metadata != null) { "Unable to parse meta while trying to restore document from backup!" }
        // Where DocumentBundleMetadata#metadata#country was not set in the backup,
        // restore it from the FieldsMetadata#fields.
        val documentMetadata = metadata.metadata
        // The country is filled only when the inner metadata exists and lacks one. A missing
        // fields file counts as an empty list, and a list with no COUNTRY claim leaves the country
        // null.
        if (documentMetadata != null && documentMetadata.country == null) {
            DocumentFieldClaims.findClaimField(blobs.readFields(tempId) ?: emptyList(), Claim.COUNTRY)
                    ?.let { field -> documentMetadata.country = field.value }
        }
        // Only a WrappedException becomes success false, which makes restore delete the
        // placeholder; any other exception propagates. Both results carry the metadata, including
        // a back-filled country.
        return try {
            synchronized(documentStorageManager) {
                val identityDocument = documentStorageManager.verifiedDocumentDboConverter.convertToDbo(metadata)
                val createUpdateCallable = ReplaceVerifiedDocumentCallable(documentStorageManager, metadata, identityDocument, tempId, backupData)
                documentStorageManager.runWrapped(createUpdateCallable)
            }

            RestoreDocumentBundleResult(tempId, metadata, true)
        } catch (e: WrappedException) {
            logger.logNonFatalException(e)
            RestoreDocumentBundleResult(tempId, metadata, false)
        }
    }

    private fun createCustomDocument(tempId: Long, backupData: BackupUserData, metadata: DocumentBundleMetadata?): RestoreDocumentBundleResult {
        // list of existing images
        val images = when (backupData.type) {
            // These types rebuild their image list from the standard front and back files. A
            // missing front rethrows IllegalArgumentException, except for social security and
            // medical cards, which continue with no images. Identity types fall to else and pass
            // null images.
            BackupDocumentType.REWARDS_CARD,
            BackupDocumentType.CREDIT_CARD,
            BackupDocumentType.CUSTOM_DOCUMENT,
            BackupDocumentType.SOCIAL_SECURITY_CARD,
            BackupDocumentType.GIFT_CARD,
            BackupDocumentType.LOYALTY_CARD,
            BackupDocumentType.MEDICAL_CARD -> try {
                    listImages(tempId)
            } catch (e: IllegalArgumentException) {
                if (backupData.type == BackupDocumentType.SOCIAL_SECURITY_CARD ||
                        backupData.type == BackupDocumentType.MEDICAL_CARD) {
                    emptyList()
                } else {
                    throw e
                }
            }

            else -> null
        }

        // This is the inverse of toBackupType: REWARDS_CARD maps to MEMBERSHIP_CARD,
        // CUSTOM_DOCUMENT to OTHER and UNKNOWN to ANY, and the rest keep their names.
        val docType = when (backupData.type) {
            BackupDocumentType.UNKNOWN -> DocumentType.ANY
            BackupDocumentType.DRIVER_LICENSE -> DocumentType.DRIVER_LICENSE
            BackupDocumentType.IDENTIFICATION_CARD -> DocumentType.IDENTIFICATION_CARD
            BackupDocumentType.ELECTION_CARD -> DocumentType.ELECTION_CARD
            BackupDocumentType.PASSPORT -> DocumentType.PASSPORT
            BackupDocumentType.EVENT_PASS -> DocumentType.EVENT_PASS
            BackupDocumentType.HEALTH_CERTIFICATE -> DocumentType.HEALTH_CERTIFICATE
            BackupDocumentType.RESIDENCE_PERMIT -> DocumentType.RESIDENCE_PERMIT
            BackupDocumentType.LET_PASS -> DocumentType.LET_PASS
            BackupDocumentType.CUSTOM_DOCUMENT -> DocumentType.OTHER
            BackupDocumentType.CREDIT_CARD -> DocumentType.CREDIT_CARD
            BackupDocumentType.LOYALTY_CARD -> DocumentType.LOYALTY_CARD
            BackupDocumentType.MEDICAL_CARD -> DocumentType.MEDICAL_CARD
            BackupDocumentType.GIFT_CARD -> DocumentType.GIFT_CARD
            BackupDocumentType.SOCIAL_SECURITY_CARD -> DocumentType.SOCIAL_SECURITY_CARD
            BackupDocumentType.REWARDS_CARD -> DocumentType.MEMBERSHIP_CARD
        }

        // The custom record is saved against the placeholder id under the manager lock. A failure
        // from runWrapped propagates, so a return from this method always reports success with
        // null metadata.
        synchronized(documentStorageManager) {
            val customDocumentDbo = CustomDocumentDbo.create(docType)
            documentStorageManager.runWrapped(SaveCustomDocument(documentStorageManager, customDocumentDbo, metadata, tempId, backupData, images))
        }
        return RestoreDocumentBundleResult(tempId, null, true)
    }

    /**
     * Exports document to a ZIP archive
     *
     * @param docId id of the document to be exported
     * @return output stream holding the archive
     */
    /**
     * The images and the notes file (when there is one) of the document, or null when no document
     * has this id.
     */
    fun getDocumentSummary(docId: Long): DocumentBackupContentDescription? {
        // An unknown id returns null before any blob is touched. The images come straight from the
        // stored entity, without checking that their files exist.
        val document = documentStorageManager.findDocumentEntity(docId) ?: return null
        val notesFile = blobs.getNotesFile(docId).takeIf { it.exists() }
        return DocumentBackupContentDescription(docId, document.images, notesFile)
    }

    @WorkerThread
    @Throws(IOException::class)
    fun exportDocument(docId: Long): ByteArrayOutputStream {
        // The whole archive is built in memory. use closes the ZipOutputStream, which writes the
        // central directory, so the returned bytes form a complete archive only after the apply
        // block ends.
        val document = documentStorageManager.findDocumentEntity(docId) ?: throw DocumentNotFoundException(docId)
        return ByteArrayOutputStream().apply {
            ZipOutputStream(this).use { zipOutputStream ->
                val documentDir = blobs.getDocumentDir(docId)
                // This is a copy of the image list, and it shrinks as the front and back images
                // are packed. user_data.json and the final loop see only what remains.
                var images = ArrayList(document.images)
                // Identity documents need the meta, front and data files, and a missing one throws
                // IllegalArgumentException. The back, face photo and thumbnail files are optional.
                if (document is IdentityDocument) {
                    zipOutputStream.addFileInZip(blobs.getMetaFile(docId), required = true)
                    zipOutputStream.addFileInZip(blobs.getFrontsideFile(docId), required = true)
                    zipOutputStream.addFileInZip(blobs.getBacksideFile(docId))
                    zipOutputStream.addFileInZip(blobs.getDataFile(docId), required = true)
                    zipOutputStream.addFileInZip(File(blobs.getDocumentDir(docId), "face-photo.webp.encrypted"))
                    zipOutputStream.addFileInZip(File(blobs.getDocumentDir(docId), "thumbnail.webp.encrypted"))
                } else if (document is DocumentRecord) {
                    when (document.documentType) {
                        // Example: images [a, b, c] pack a as frontside.webp.encrypted and b as
                        // backside.webp.encrypted, leaving [c] for user_data.json and for the
                        // final loop, where c keeps its own name. An empty list throws before
                        // anything is written for these types.
                        DocumentType.CREDIT_CARD, DocumentType.MEMBERSHIP_CARD, DocumentType.GIFT_CARD, DocumentType.LOYALTY_CARD, DocumentType.MEDICAL_CARD, DocumentType.OTHER -> {
                            if (images.size == 0) {
                                throw RuntimeException("Invalid ${document.documentType}: no front image")
                            }
                            zipOutputStream.addFileEntry(File(documentDir, images[0].imageName), "frontside.webp.encrypted", true)
                            images.removeAt(0)
                            if (images.size > 0) {
                                zipOutputStream.addFileEntry(File(documentDir, images[0].imageName), "backside.webp.encrypted", true)
                                images.removeAt(0)
                            }
                            // Only credit cards also carry the data file, and it is optional.
                            if (document.documentType == DocumentType.CREDIT_CARD) {
                                zipOutputStream.addFileInZip(blobs.getDataFile(docId))
                            }
                        }
                        else -> {}
                    }
                    // This runs for every DocumentRecord, including types that the when above
                    // skips.
                    zipOutputStream.addDocumentMetadata(document.documentType, docId)
                }
                // These entries apply to every document kind: the optional notes file, then
                // user_data.json built from the remaining images, then those image files.
                zipOutputStream.addFileInZip(blobs.getNotesFile(docId))
                val bytes = gson.toJson(document.toBackupUserData(images)).toByteArray()
                zipOutputStream.writeZipEntry(ByteArrayInputStream(bytes), "user_data.json")
                for (image in images) {
                    zipOutputStream.addFileInZip(File(documentDir, image.imageName))
                }
            }
        }
    }

    private fun ZipOutputStream.addDocumentMetadata(documentType: DocumentType, docId: Long) {
        // Compares the string forms of both enums. When they match, for example CREDIT_CARD, the
        // stored meta file is packed as is. When they differ (ANY, MEMBERSHIP_CARD, OTHER), the
        // packed metadata carries the backup type name instead.
        val type = toBackupType(documentType)
        if (type.toString() == documentType.toString()) {
            addFileInZip(blobs.getMetaFile(docId), required = true)
        } else {
            val bundleMetadata = blobs.readMetadata(docId)
            require(bundleMetadata != null) { "Document metadata should not be null" }

            val json = gson.toJsonTree(bundleMetadata)
            json.asJsonObject.getAsJsonObject("metadata").addProperty("type", type.name)

            // The rewritten JSON replaces the stored meta file on disk (append is false), so the
            // document's own meta file keeps the backup type name after export.
            val metaFile = blobs.getMetaFile(docId)
            FileWriter(metaFile, false).apply {
                write(json.toString())
                close()
            }

            addFileInZip(metaFile, required = true)
        }
    }

    /**
     * An entry must be opened before its bytes are written and closed before the next
     * putNextEntry. The input stream is closed after copying.
     */
    private fun ZipOutputStream.writeZipEntry(input: InputStream, fileName: String) {
        putNextEntry(ZipEntry(fileName))
        input.use {
            it.copyTo(this)
        }
        closeEntry()
    }

    private fun ZipOutputStream.addFileEntry(file: File, name: String, required: Boolean) {
        // A missing optional file is skipped without an entry. A missing required file throws
        // before any entry is opened.
        if (file.exists()) {
            writeZipEntry(FileInputStream(file), name)
        } else if (required) {
            throw IllegalArgumentException("Missing required file ${file.name}")
        }
    }

    /**
     * The entry name defaults to the file's own name, which restore then uses as the file name
     * inside the document directory.
     */
    private fun ZipOutputStream.addFileInZip(file: File, name: String = file.name, required: Boolean = false) {
        addFileEntry(file, name, required)
    }

    /**
     * A missing file counts as 0, and a length beyond Int.MAX_VALUE is narrowed by toInt to its
     * low 32 bits.
     */
    fun fileSize(file: File) = if (file.exists()) file.length().toInt() else 0

    /**
     * Builds image records for the fixed front and back names. The front file must exist, and the
     * back file is added only when present.
     */
    private fun listImages(docId: Long): List<DocumentImage> {
        val result = arrayListOf<DocumentImage>()
        val frontsideFile = blobs.getFrontsideFile(docId)
        if (!frontsideFile.exists()) {
            throw IllegalArgumentException("Missing frontside.webp.encrypted")
        }
        result.add(DocumentImage(0L, docId, "frontside.webp.encrypted", 0))

        val backsideFile = blobs.getBacksideFile(docId)
        if (backsideFile.exists()) {
            result.add(DocumentImage(0L, docId, "backside.webp.encrypted", 0))
        }
        return result
    }

    /**
     * Document to [BackupUserData] converter
     */
    internal fun Document.toBackupUserData(images: List<DocumentImage> = this.images): BackupUserData {
        // documentId is narrowed with toInt, and type goes through toBackupType, which throws for
        // any unmapped DocumentType. Export passes only the images left after the front and back
        // are taken out.
        return BackupUserData(
                documentId = id.toInt(),
                images = images.map { BackupUserData.ImageData(it.imageName, it.pageNumber / 90) },
                type = toBackupType(documentType),
                addedDate = addedDate
        )
    }

    /**
     * DocumentType to BackupDocumentType converter
     *
     * @param type document type to be converted
     */
    private fun toBackupType(type: DocumentType) = when (type) {
        // Any DocumentType not listed here throws IllegalArgumentException, and during export that
        // exception can surface from both addDocumentMetadata and toBackupUserData.
        DocumentType.ANY -> BackupDocumentType.UNKNOWN
        DocumentType.DRIVER_LICENSE -> BackupDocumentType.DRIVER_LICENSE
        DocumentType.IDENTIFICATION_CARD -> BackupDocumentType.IDENTIFICATION_CARD
        DocumentType.RESIDENCE_PERMIT -> BackupDocumentType.RESIDENCE_PERMIT
        DocumentType.HEALTH_CERTIFICATE -> BackupDocumentType.HEALTH_CERTIFICATE
        DocumentType.ELECTION_CARD -> BackupDocumentType.ELECTION_CARD
        DocumentType.PASSPORT -> BackupDocumentType.PASSPORT
        DocumentType.EVENT_PASS -> BackupDocumentType.EVENT_PASS
        DocumentType.SOCIAL_SECURITY_CARD -> BackupDocumentType.SOCIAL_SECURITY_CARD
        DocumentType.LOYALTY_CARD -> BackupDocumentType.LOYALTY_CARD
        DocumentType.MEDICAL_CARD -> BackupDocumentType.MEDICAL_CARD
        DocumentType.GIFT_CARD -> BackupDocumentType.GIFT_CARD
        DocumentType.MEMBERSHIP_CARD -> BackupDocumentType.REWARDS_CARD
        DocumentType.CREDIT_CARD -> BackupDocumentType.CREDIT_CARD
        DocumentType.OTHER -> BackupDocumentType.CUSTOM_DOCUMENT
        DocumentType.LET_PASS -> BackupDocumentType.LET_PASS
        else -> throw IllegalArgumentException("Cannot find BackupDocumentType for document type $type")
    }
}
