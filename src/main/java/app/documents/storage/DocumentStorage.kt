/*
 * Stores documents by pairing an encrypted database manager, which holds the records, with a
 * per-document file store under fileStorage that holds images, metadata, notes, data and
 * certificate files. A backup handler built on both reads and writes whole bundles. Most methods
 * that touch the database run inside synchronized(database), so callers in any thread take turns
 * on the same manager, but several readers and clearAllData run without that lock. Deletions and
 * conversions change database rows first and then remove or move the document's directory.
 * Creating an instance fills the static injector and applicationId that DecryptImagesProvider
 * reads, so one must be built before any provider is injected.
 */
package app.documents.storage

import android.content.Context
import android.graphics.Bitmap
import app.backup.DocumentBackupContentDescription
import app.backup.RestoreDocumentBundleResult
import app.document.convert.CustomDocumentImageDboConverter
import app.document.convert.DocumentDboConverter
import app.document.convert.SmartHealthQrDataDboConverter
import app.document.convert.VerificationDboConverter
import app.document.convert.VerifiedDocumentDboConverter
import app.document2.Document
import app.document2.DocumentImage
import app.document2.IdentityDocument
import app.documents5.ClearTablesCallable
import app.documents5.CreateCustomImageCallable
import app.documents5.DeleteDocumentByIdCallable
import app.documents5.DeleteDocumentCallable
import app.documents5.DeleteRecordByIdCallable
import app.documents5.DocumentStorageManager
import app.documents5.DocumentsDbHelper
import app.documents5.ExpireVerifiedDocument
import app.documents5.FindDocumentByIdCallable
import app.documents5.FindDocumentByUid
import app.documents5.GetDocumentByIdCallable
import app.documents5.GetDocumentByUidCallable
import app.documents5.GetQrDataByDocumentUidCallable
import app.documents5.InsertSmartHealthQrData
import app.documents5.QueryAllDocumentsCallable
import app.documents5.QueryDocumentsForBackupCallable
import app.documents5.QueryVerifiedDocumentsCallable
import app.documents5.QueryVerifiedNonExpiredCallable
import app.documents5.RevertToPending
import app.documents5.SaveVerifications
import app.documents5.UpdateImageRotation
import app.encryptedstorage.EncryptedStorage
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.docentity.DocumentVerification
import com.galroro.sdk.renvenix.dbo.CustomDocumentImageDbo
import com.galroro.sdk.renvenix.dbo.PendingDocumentDbo
import com.galroro.sdk.renvenix.exception.DocumentNotFoundException
import com.galroro.sdk.renvenix.model.DocumentBundleMetadata
import com.galroro.sdk.renvenix.model.DocumentData
import com.galroro.sdk.renvenix.model.DocumentField
import com.galroro.sdk.renvenix.model.LocalDocumentType
import com.galroro.sdk.renvenix.model.SmartHealthQrCodeMetaData
import com.galroro.sdk.renvenix.provider.DecryptImagesProvider
import com.galroro.sdk.encryptedstorage.deprecated.crypto.IOCryptoException
import com.galroro.sdk.entity.logger.Logger
import com.google.gson.Gson
import doc.storage.DocumentFieldCache
import doc.storage.DocumentImageUris
import document.backup.DocumentBackup
import di.RenveNixComponent
import kotlin.jvm.internal.Ref
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintStream

/**
 * Stores documents: their records live in the encrypted database, while images, data and metadata are kept as files
 * in a directory per document.
 */
class DocumentStorage(
    private val context: Context,
    gson: Gson,
    applicationId: String,
    private val logger: Logger,
    private val encryptedStorage: EncryptedStorage
) {

    /**
     * Shared by every instance: each new DocumentStorage replaces the injector, so the most
     * recently built one supplies the provider's dependencies.
     */
    companion object {
        /**
         * Being lateinit, reading it before any DocumentStorage is constructed throws
         * UninitializedPropertyAccessException.
         */
        lateinit var dependencyInjector: RenveNixComponent
    }

    /**
     * This single file store is handed to the database manager as blobs and to the backup handler,
     * the caches and the image provider, so every document directory path in this class comes from
     * its getDocumentDir.
     */
    private val fileStorage: renvenix.DocumentStorage = renvenix.DocumentStorage(
        context,
        logger,
        encryptedStorage
    )

    /**
     * Converts QR metadata both ways, for getSmartHealthQrMetaData and saveSmartHealthQrData.
     */
    private val smartHealthQrConverter = SmartHealthQrDataDboConverter()
    private val verificationConverter = VerificationDboConverter()
    /**
     * Built around verificationConverter, which is also passed to DocumentDboConverter below, so
     * both paths convert verifications with one instance.
     */
    private val verifiedConverter = VerifiedDocumentDboConverter(verificationConverter)
    /**
     * One instance is both given to the manager directly and wrapped inside DocumentDboConverter.
     */
    private val customImageConverter = CustomDocumentImageDboConverter()
    /**
     * Opens the document database with the database key from encryptedStorage's key manager; this
     * object is also the monitor for all synchronized blocks below.
     */
    private val database = DocumentStorageManager(
        dbHelper = DocumentsDbHelper(context, logger, encryptedStorage.keyManager.databaseKey),
        documentDboConverter = DocumentDboConverter(customImageConverter, verificationConverter),
        verifiedDocumentDboConverter = verifiedConverter,
        customDocumentImageDboConverter = customImageConverter,
        blobs = fileStorage,
        logger = logger,
        gson = gson
    )

    /**
     * Works on the same database and fileStorage as this class, so exports, restores and summaries
     * see the same rows and files.
     */
    private val bundleHandler = DocumentBackup(database, fileStorage, gson, logger)

    /**
     * Built on the same fileStorage as the rest of this class.
     */
    val fileCache = DocumentFieldCache(fileStorage)

    /**
     * Also built on fileStorage, the same store used everywhere else here.
     */
    val secondaryFileCache = DocumentImageUris(fileStorage)

    /**
     * Runs after the field initializers above, so fileStorage is already set when the anonymous
     * injector captures it.
     */
    init {
        // Hands the storage dependencies over to the image decryption provider.
        dependencyInjector = object : RenveNixComponent {
            // Copies this instance's file store, logger and encrypted storage into the provider
            // that asks to be injected.
            override fun inject(provider: DecryptImagesProvider) {
                provider.blobs = fileStorage
                provider.logger = logger
                provider.encryptedStorage = encryptedStorage
            }
        }
        // Static on the provider class, so it is shared with every provider instance.
        DecryptImagesProvider.applicationId = applicationId
    }

    //PUBLIC API

    /**
     * Saves the bitmap as an image file of the document.
     */
    fun saveDocumentImage(id: Long, bitmap: Bitmap) {
        // Differs from saveEncryptedDocumentImage only in passing false as saveBlob's third
        // argument.
        fileStorage.saveBlob(id, bitmap, false)
    }

    /**
     * Saves the bitmap as an image file of the document.
     */
    fun saveEncryptedDocumentImage(id: Long, bitmap: Bitmap) {
        // Same call as saveDocumentImage, with true as the third argument.
        fileStorage.saveBlob(id, bitmap, true)
    }

    /**
     * Imports a document bundle from the stream.
     */
    fun importDocumentBundle(inputStream: InputStream, unverifiableDocUuids: List<String>): RestoreDocumentBundleResult {
        // The list of unverifiable UUIDs is passed through unchanged; the result comes from the
        // backup handler.
        return bundleHandler.restore(inputStream, unverifiableDocUuids)
    }

    /**
     * Writes the [bytes] to a file of the document.
     *
     * @return file pointing to the written content.
     */
    fun writeDocumentFile(internalStorageId: Long, fileName: String, bytes: ByteArray): File {
        // The returned File is whatever writeFile returns, not a path built here.
        return fileStorage.writeFile(internalStorageId, fileName, bytes)
    }

    /**
     * Imports the bundle zip for the document.
     */
    fun importBundleZip(internalStorageId: Long,bundleZip: File): IdentityDocument? {
        // Returns null when storeBundle yields no document.
        return database.storeBundle(internalStorageId, bundleZip)
    }

    fun purgeDocument(internalStorageId: Long) {
        // Only calls refreshBundle for the id; this method removes no row or file itself.
        database.refreshBundle(internalStorageId)
    }

    /**
     * Exports the document bundle.
     */
    fun exportDocumentBundle(internalStorageId: Long): ByteArrayOutputStream {
        // The whole bundle is returned in memory as a byte stream, so its size is bounded by
        // available heap.
        return bundleHandler.exportDocument(internalStorageId)
    }

    /**
     * Creates a document entry as pending.
     */
    fun createDocumentEntry(
        docProgressId: Long, documentType: DocumentType, country: String
    ): Long {
        // Passes true as the last argument, while createDocumentWithImage passes false.
        return database.createPendingDocument(docProgressId, documentType, country, true)
    }

    /**
     * Creates a pending document entry and saves its rectified image.
     */
    fun createDocumentWithImage(
        docProgressId: Long,
        documentType: DocumentType,
        country: String,
        v2ApiQualityCheck: Boolean,
        bitmapRectified: Bitmap
    ): Long {
        // The row is created first because its id names the image blob saved next; if saveBlob
        // then throws, the pending row stays without an image.
        val documentId: Long = database.createPendingDocument(
            docProgressId, documentType, country, false
        )
        // The caller's v2ApiQualityCheck is used as the same flag that distinguishes
        // saveDocumentImage from saveEncryptedDocumentImage.
        fileStorage.saveBlob(documentId, bitmapRectified, v2ApiQualityCheck)
        return documentId
    }

    /**
     * Returns the file of the certificate pdf, writing it from the encrypted copy when it's missing.
     */
    fun getCertificatePdf(internalStorageId: Long): File {
        // The plain copy acts as a cache: once written, later calls return it without reading the
        // encrypted file again.
        val clean = fileStorage.getDocumentDir(internalStorageId)
        var target = File(clean, "CERTIFICATE_PDF.pdf")
        if (!target.exists()) {
            // If readBytes returns null, the !! throws NullPointerException and no plain copy is
            // written.
            val content: ByteArray = fileStorage.readBytes(
                File(fileStorage.getDocumentDir(internalStorageId), "certificate_pdf.encrypted")
            )!!
            target = fileStorage.writeFile(internalStorageId, "CERTIFICATE_PDF.pdf", content)
        }
        return target
    }

    /**
     * Checks whether the certificate pdf file exists.
     */
    fun hasCertificatePdf(internalDocId: Long): Boolean {
        // Only the plain copy is checked, so a document holding just certificate_pdf.encrypted
        // still yields false until getCertificatePdf has written CERTIFICATE_PDF.pdf.
        val clean = fileStorage.getDocumentDir(internalDocId)
        if (clean.exists()) {
            val target = File(clean, "CERTIFICATE_PDF.pdf")
            return target.exists()
        }
        return false
    }

    /**
     * Follows the same pattern as getCertificatePdf: returns the plain printable PDF, writing it
     * from certificate_printable_pdf.encrypted on first use; a null read throws through the !!.
     */
    fun getCertificatePrintablePdf(internalStorageId: Long): File {
        val clean = fileStorage.getDocumentDir(internalStorageId)
        var target = java.io.File(clean, "CERTIFICATE_PRINTABLE_PDF.pdf")
        if (!target.exists()) {
            val content: ByteArray =
                fileStorage.readBytes(File(fileStorage.getDocumentDir(internalStorageId), "certificate_printable_pdf.encrypted"))!!
            target = fileStorage.writeFile(internalStorageId, "CERTIFICATE_PRINTABLE_PDF.pdf", content)
        }
        return target
    }

    /**
     * Same lazy pattern for the SMART Health Card file, written from certificate_shc.encrypted
     * when CERTIFICATE_SHC.smart-health-card is absent.
     */
    fun getCertificateShc(internalStorageId: Long): File {
        val clean = fileStorage.getDocumentDir(internalStorageId)
        var target = File(clean, "CERTIFICATE_SHC.smart-health-card")
        if (!target.exists()) {
            val content: ByteArray =
                fileStorage.readBytes(File(fileStorage.getDocumentDir(internalStorageId), "certificate_shc.encrypted"))!!
            target = fileStorage.writeFile(internalStorageId, "CERTIFICATE_SHC.smart-health-card", content)
        }
        return target
    }

    /**
     * Returns the file with the given name in the document's directory.
     */
    fun getDocumentFile(internalStorageId: Long, name: String): File {
        // No existence check; the name is joined to the directory as given.
        val clean = fileStorage.getDocumentDir(internalStorageId)
        return File(clean, name)
    }

    /**
     * Builds the path only; the face photo file may not exist.
     */
    fun getFacePhotoFile(internalStorageId: Long): File {
        val dir = fileStorage.getDocumentDir(internalStorageId)
        return File(dir, "face-photo.webp.encrypted")
    }

    /**
     * Returns a description of the document's backup content, or null when the document doesn't exist.
     */
    fun getDocumentSummary(id: Long): DocumentBackupContentDescription? {
        // Delegates to the backup handler, which supplies the null for a missing document.
        return bundleHandler.getDocumentSummary(id)
    }

    /**
     * Returns smart health QR code object by document id.
     */
    fun getSmartHealthQrMetaData(id: Long): SmartHealthQrCodeMetaData? {
        // A null row makes the method return null before the converter runs.
        val dbo = synchronized(database) {
            database.callUnchecked(GetQrDataByDocumentUidCallable(database, id))
        } ?: return null
        return smartHealthQrConverter.convertFromDbo(dbo)
    }

    /**
     * Returns the documents stored in the database.
     */
    val allDocuments: List<Document>
        get() = database.documentConverter.convertFromDboList(
            database.callUnchecked(QueryDocumentsForBackupCallable(database))
        )

    /**
     * Each access runs QueryAllDocumentsCallable again without the lock, unlike allDocuments,
     * which uses the backup query.
     */
    val allDocumentSummaries: List<Document>
        get() = database.documentConverter.convertFromDboList(
            database.callUnchecked(QueryAllDocumentsCallable(database))
        )

    /**
     * Reads verified documents on every access, without the lock, and maps each row through
     * toVerifiedDocument.
     */
    val allDocumentBundles: List<IdentityDocument>
        get() = database.callUnchecked(QueryVerifiedDocumentsCallable(database))
            .map { database.documentConverter.toVerifiedDocument(it) }

    /**
     * Like allDocumentBundles but uses the non-expired query, so it can return fewer entries.
     */
    fun getAllDocumentBundlesList(): List<IdentityDocument> = database.callUnchecked(QueryVerifiedNonExpiredCallable(database))
        .map { database.documentConverter.toVerifiedDocument(it) }

    /**
     * Runs ExpireVerifiedDocument under the lock; the document's directory is left in place.
     */
    fun deleteDocumentRecord(id: Long) {
        synchronized(database) {
            database.runWrapped(ExpireVerifiedDocument(database, id))
        }
    }

    /**
     * Does nothing when the current directory is missing, so an existing target is then kept;
     * otherwise the target is deleted first so the rename is not blocked by old files.
     */
    fun renameDocumentDir(currentId: Long, newId: Long) {
        val clean = fileStorage.getDocumentDir(currentId)
        if (clean.exists()) {
            val target = fileStorage.getDocumentDir(newId)
            if (target.exists()) target.deleteRecursively()
            // The Boolean result of renameTo is not checked, so a failed move leaves the files
            // under currentId.
            clean.renameTo(target)
        }
    }

    /**
     * The folder is named after the id inside dir: id 42 moves to dir/42, replacing any existing
     * dir/42.
     */
    fun moveDocumentFilesTo(internalId: Long, dir: File) {
        val documentDir = fileStorage.getDocumentDir(internalId)
        if (documentDir.exists()) {
            val newDir = File(dir, internalId.toString())
            if (newDir.exists()) {
                newDir.deleteRecursively()
            }
            documentDir.renameTo(newDir)
        }
    }

    /**
     * Converts only when the UID row exists and still holds a verified document; otherwise it
     * returns null and touches nothing.
     */
    fun convertToPendingDocument(documentUid: String, capturedTimestampId: Long): Document? {
        var document: Document? = null
        synchronized(database) {
            val dbo = database.callUnchecked(FindDocumentByUid(database, documentUid))
            val verifiedDocument = dbo?.verifiedDocument
            if (!(dbo == null || verifiedDocument == null)) {
                // The pending entry keeps the verified document's type and country and takes
                // capturedTimestampId as its progress id.
                val pendingDocument = PendingDocumentDbo().apply {
                    type = verifiedDocument.type
                    country = verifiedDocument.country
                    docProgressId = capturedTimestampId
                }
                // The row is switched in memory before RevertToPending runs, which also receives
                // the old verified document.
                dbo.apply {
                    localDocumentType = LocalDocumentType.PENDING
                    this.pendingDocument = pendingDocument
                    this.verifiedDocument = null
                }
                database.runWrapped(RevertToPending(database, verifiedDocument, pendingDocument, dbo))
                document = database.documentConverter.convertFromDbo(dbo)
            }
        }
        // The directory is deleted outside the lock and only when a conversion happened, using the
        // converted document's id.
        document?.let { fileStorage.getDocumentDir(it.id).deleteRecursively() }
        return document
    }

    /**
     * The bitmap file is written before the document lookup, so a missing document returns null
     * after that file already exists.
     */
    fun addCustomDocumentImage(documentId: Long, bitmap: Bitmap): Document? {
        synchronized(database) {
            val filename: String = database.saveBitmapBlob(bitmap, documentId)
            val customDocumentImageDbo = CustomDocumentImageDbo().apply {
                imageName = filename
                rotation = 0
            }
            val backup = database.callUnchecked(FindDocumentByIdCallable(database, documentId))
            // Logged before the null check, so stats are logged even for a missing document.
            database.logImageStats(documentId, filename)
            if (backup == null) return null
            customDocumentImageDbo.document = backup
            database.runWrapped(CreateCustomImageCallable(database, customDocumentImageDbo))
            // The document is read again so the returned value includes the new image row.
            val dbo = database.callUnchecked(GetDocumentByIdCallable(database, documentId))
            return dbo?.let(database.documentConverter::convertFromDbo)
        }
    }

    /**
     * Writes the type-specific row before the document row; the !! throws if the matching
     * sub-object is null, and other types create only the document row.
     */
    fun saveDocument(document: Document): Long {
        synchronized(database) {
            val dbo = database.documentConverter.convertToDbo(document)
            val docDbo = dbo
            when (docDbo.localDocumentType) {
                LocalDocumentType.PENDING -> database.database.pendingDao.create(docDbo.pendingDocument!!)
                LocalDocumentType.VERIFIED -> database.database.verifiedDocumentDao.create(docDbo.verifiedDocument!!)
                LocalDocumentType.CUSTOM -> database.database.customDocumentDao.create(docDbo.customDocument!!)
                else -> {
                }
            }
            database.database.documentDao.create(docDbo)
            if (document.images.isNotEmpty()) {
                // Each image row copies pageNumber into rotation and points at the document row
                // created above.
                for (image in document.images) {
                    val customImageDbo = CustomDocumentImageDbo()
                    customImageDbo.also {
                        it.document = docDbo
                        it.imageName = image.imageName
                        it.rotation = image.pageNumber
                    }
                    database.database.customDocumentImageDao.create(customImageDbo)
                }
                // The document row is updated only when images were added; the returned id is the
                // one set on the row by create.
                database.database.documentDao.update(docDbo)
            }
            return docDbo.id
        }
    }

    fun saveSmartHealthQrData(qrData: SmartHealthQrCodeMetaData) {
        // Conversion happens outside the lock; only the insert is serialized.
        val dbo = smartHealthQrConverter.convertToDbo(qrData)
        synchronized(database) {
            database.runWrapped(InsertSmartHealthQrData(database, dbo))
        }
    }

    fun saveDocumentNotes(
        license: Long,
        notes: String
    ) {
        val file = fileStorage.getNotesFile(license)
        try {
            // Notes are written through the encrypted storage's file encryptor to the file from
            // getNotesFile.
            val os: OutputStream = fileStorage.encryptedStorage.encryptor().fileEncryptor().openOutputStream(file)
            // PrintStream hides write errors behind its error flag instead of throwing, so a
            // failed write is not reported to the caller.
            val ps = PrintStream(os, true)
            ps.print(notes)
            ps.close()
        } catch (e: IOCryptoException) {
            e.printStackTrace()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    fun disableDocument(id: Long) {
        // Runs without the lock; enableDocument is the same call with false.
        database.setSuspended(id, true)
    }

    fun enableDocument(id: Long) {
        database.setSuspended(id, false)
    }

    /**
     * Looks up by external id, while queryDocument uses the internal id through queryForId.
     */
    fun getDocument(id: Long): Document? {
        synchronized(database) {
            val dbo = database.findDocumentByExternalId(id)
            return if (dbo == null) null else database.buildDocumentEntity(dbo)
        }
    }

    /**
     * The value called imageName is passed as the id for UpdateImageRotation along with the angle.
     */
    fun updateDocumentState(imageName: Long, rotateAngle: Int) {
        synchronized(database) {
            database.runWrapped(UpdateImageRotation(database, rotateAngle, imageName))
        }
    }

    fun queryDocument(id: Long): Document? {
        synchronized(database) {
            val dbo = database.database.documentDao.queryForId(id)
            return if (dbo == null) null else database.buildDocumentEntity(dbo)
        }
    }

    fun setDocumentVerifications(license: Long, verifications: Collection<String>) {
        synchronized(database) {
            // The database is written first; metadata is changed only when restoreFromBackup
            // returns some.
            database.runWrapped(SaveVerifications(database, license, verifications))
            val metadata: DocumentBundleMetadata = database.blobStore.restoreFromBackup(license)
                ?: return
            // valueOf throws IllegalArgumentException for a name that is not a
            // DocumentVerification constant, such as "X", after the database write has already
            // happened.
            val newPrefs = verifications.map { DocumentVerification.valueOf(it) }
            metadata.copy(verifications = newPrefs).let {
                database.blobStore.updateMetadata(license, it)
            }

        }
    }

    /**
     * The front image is saved before the back, and the back only when it is given.
     */
    fun saveCreditCardDocument(
        data: List<DocumentField>,
        cardImageFront: Bitmap,
        cardImageBack: Bitmap?
    ): Long {
        synchronized(database) {
            val rbo = database.createCustomDocument(DocumentType.CREDIT_CARD)
            database.saveImage(cardImageFront, rbo)
            if (cardImageBack != null) {
                database.saveImage(cardImageBack, rbo)
            }

            // The data id is the custom document's id as text, or null when there is no custom
            // document.
            val documentData = DocumentData(rbo.customDocument?.id?.toString(), data)
            database.blobStore.writeData(rbo.id, documentData)
            // Called after writeData, so it runs once the data and images are in place.
            database.refreshBundle(rbo.id)
            return rbo.id
        }
    }


    /**
     * Metadata built from the new record is written before the image is saved.
     */
    fun createDocument(documentType: DocumentType, bitmap: Bitmap): Long {
        synchronized(database) {
            val rbo = database.createCustomDocument(documentType)
            val bundleMetadata = database.buildBundleMetadata(rbo)
            database.blobStore.writeMetadata(rbo.id, bundleMetadata)
            database.saveImage(bitmap, rbo)
            return rbo.id
        }
    }

    fun getDocumentFields(document: IdentityDocument): List<DocumentField>? {
        // Reads the fields file by the document's id without taking the lock.
        return fileStorage.readFields(document.id)
    }

    /**
     * Tables are cleared before the whole base directory is deleted, all under the lock.
     */
    fun deleteAllDocuments() {
        synchronized(database) {
            database.runWrapped(ClearTablesCallable(database))
            database.blobStore.baseDir.deleteRecursively()
        }
    }

    /**
     * The row is deleted under the lock, and the file is deleted after the lock is released.
     */
    fun deleteCustomDocumentImage(
        docId: Long,
        customDocumentImage: DocumentImage
    ) {
        synchronized(database) {
            database.runWrapped(DeleteRecordByIdCallable(database, customDocumentImage))
        }
        val imageFile = File(fileStorage.getDocumentDir(docId), customDocumentImage.imageName)
        val deleted: Boolean = imageFile.delete()
        // An image a.png of document 7 that failed to delete logs "Image a.png of document 7 is
        // NOT deleted".
        logger.d(
            "DocumentStorage",
            String.format(
                "Image %s of document %d is %sdeleted",
                customDocumentImage.imageName,
                docId,
                if (deleted) "" else "NOT "
            )
        )
    }

    /**
     * Closes the database and deletes documents.encrypted.db without taking the lock, then removes
     * the base directory.
     */
    fun clearAllData() {
        database.database.close()
        context.deleteDatabase("documents.encrypted.db")
        database.blobStore.baseDir.deleteRecursively()
    }

    fun deleteDocument(internalDocId: Long) {
        synchronized(database) {
            // A fresh BooleanRef is created for each call and its value is never read here.
            database.runWrapped(DeleteDocumentByIdCallable(Ref.BooleanRef(), database, internalDocId))
        }
        fileStorage.getDocumentDir(internalDocId).deleteRecursively()
    }

    /**
     * Returns the internal id of the removed row; the document's files are not deleted.
     */
    fun removeDocument(externalDocId: Long): Long? {
        synchronized(database) {
            val dbo = database.findDocumentByExternalId(externalDocId)
            return if (dbo == null) null else {
                database.runWrapped(DeleteDocumentCallable(database, dbo))
                dbo.id
            }
        }
    }

    /**
     * Returns the document bundle metadata if it exists, returning null otherwise.
     */
    fun getDocumentBundleMetadata(documentId: Long): DocumentBundleMetadata? {
        // Returns null for missing metadata, while readDocumentBundleMetadata throws
        // FileNotFoundException instead.
        return fileStorage.restoreFromBackup(documentId)
    }

    /**
     * Reads the document bundle metadata.
     */
    @Throws(FileNotFoundException::class)
    fun readDocumentBundleMetadata(documentId: Long): DocumentBundleMetadata {
        return fileStorage.readMetadata(documentId)
    }

    fun getDocumentSize(internalStorageId: Long): Int {
        // A missing document yields 0 instead of throwing.
        val dbo = bundleHandler.documentStorageManager.findDocumentEntity(internalStorageId) ?: return 0
        // The backup JSON of the record and its images is counted by its encoded byte length.
        val content: String = bundleHandler.gson.toJson(with(bundleHandler) { dbo.toBackupUserData(dbo.images) })
        var size: Int = 0
        val dir: File = bundleHandler.blobs.getDocumentDir(internalStorageId)
        // The total adds five fixed files, the JSON bytes and each image: for example meta 100,
        // front 2000, back 0, notes 50, data 300, JSON 200 and one image 1000 give 3650.
        size += bundleHandler.fileSize(bundleHandler.blobs.getMetaFile(internalStorageId))
        size += bundleHandler.fileSize(bundleHandler.blobs.getFrontsideFile(internalStorageId))
        size += bundleHandler.fileSize(bundleHandler.blobs.getBacksideFile(internalStorageId))
        size += bundleHandler.fileSize(bundleHandler.blobs.getNotesFile(internalStorageId))
        size += bundleHandler.fileSize(bundleHandler.blobs.getDataFile(internalStorageId))
        size += content.toByteArray().size
        for (currentImageDbo in dbo.images) {
            size += bundleHandler.fileSize(
                File(dir, currentImageDbo.imageName)
            )
        }
        return size
    }

    /**
     * Looks up by external id without the lock and converts with convertFromDbo.
     */
    fun findDocument(externalId: Long): Document? {
        val dbo = database.findDocumentByExternalId(externalId)
        return if (dbo == null) null else database.documentConverter.convertFromDbo(dbo)
    }

    /**
     * No lock; a missing UID gives null.
     */
    fun findDocumentByUid(documentUid: String): IdentityDocument? {
        val dbo = database.callUnchecked(GetDocumentByUidCallable(database, documentUid))
        return if (dbo == null) null else database.documentConverter.toVerifiedDocument(dbo)
    }

    /**
     * Uses the internal id and throws DocumentNotFoundException when no document is found.
     */
    fun getDocumentOrThrow(documentId: Long): Document {
        return database.findDocumentEntity(documentId)
            ?: throw DocumentNotFoundException(documentId)
    }

    // Encrypted certificate files of a document.

    fun getCertificatePdfEncryptedFile(internalStorageId: Long): File =
        File(fileStorage.getDocumentDir(internalStorageId), "certificate_pdf.encrypted")

    /**
     * Path only; the encrypted file may not exist.
     */
    fun getCertificatePrintablePdfEncryptedFile(internalStorageId: Long): File =
        File(fileStorage.getDocumentDir(internalStorageId), "certificate_printable_pdf.encrypted")

    /**
     * Path only, the same as the other two encrypted-file getters.
     */
    fun getCertificateShcEncryptedFile(internalStorageId: Long): File =
        File(fileStorage.getDocumentDir(internalStorageId), "certificate_shc.encrypted")

    /**
     * Delegates to fileStorage and may return null, which the certificate getters turn into an
     * exception through !!.
     */
    fun readFileBytes(file: File): ByteArray? = fileStorage.readBytes(file)
}
