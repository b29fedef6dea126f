/*
 * Keeps a local document store that pairs ORMLite tables with a blob store for image files and
 * bundle zips. Each record is a DocumentDbo. Its localDocumentType selects which child row it
 * links to: a pending, a verified or a custom one. Most state changes create the new child, delete
 * or detach the old one, and then update the parent. Pending documents are located only through
 * their pending row's external_id, and storeDocumentBundle turns them into verified documents with
 * metadata read from a zip. Most database calls run through two wrappers that rethrow SQLException
 * as DatabaseException, and most mutating methods are @Synchronized on this instance.
 */
package com.calrilin.renvenix

import android.content.Context
import android.graphics.Bitmap
import com.galroro.entity.logger.LogLevel
import com.galroro.entity.logger.Logger2
import com.calrilin.docentity.CustomDocumentImage
import com.calrilin.docentity.CustomDocumentType
import com.calrilin.docentity.Document
import com.calrilin.docentity.DocumentDetails
import com.calrilin.docentity.DocumentType
import com.calrilin.docentity.DocumentVerification
import com.calrilin.docentity.PendingDocument
import com.calrilin.renvenix.backup.BackupUserData
import com.calrilin.renvenix.blob.BlobStore
import com.calrilin.renvenix.converter.CustomDocumentImageDboConverter
import com.calrilin.renvenix.converter.DocumentDboConverter
import com.calrilin.renvenix.converter.VerifiedDocumentDboConverter
import com.calrilin.renvenix.dbo.CustomDocumentDbo
import com.calrilin.renvenix.dbo.CustomDocumentImageDbo
import com.calrilin.renvenix.dbo.DocumentDbo
import com.calrilin.renvenix.dbo.PendingDocumentDbo
import com.calrilin.renvenix.dbo.VerificationDbo
import com.calrilin.renvenix.dbo.VerifiedDocumentDbo
import com.calrilin.renvenix.model.DocumentBundleMetadata
import com.calrilin.renvenix.model.DocumentData
import com.calrilin.renvenix.model.DocumentField
import com.calrilin.renvenix.model.LocalDocumentType
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.stmt.UpdateBuilder
import com.j256.ormlite.table.TableUtils
import java.io.File
import java.sql.SQLException
import java.util.Date
import java.util.UUID

/**
 * Every collaborator is injected. The database helper supplies the DAOs and the connection source
 * used for transactions, and blobStore keeps files keyed by the document id.
 */
internal class DocumentStorageManager(
        private val database: DocumentDatabaseHelper,
        private val documentDboConverter: DocumentDboConverter,
        private val verifiedDocumentDboConverter: VerifiedDocumentDboConverter,
        private val customDocumentImageDboConverter: CustomDocumentImageDboConverter,
        private val blobStore: BlobStore,
        private val logger: Logger2
) {

    /**
     * Inserts a DocumentDbo with only default values. It returns the id that the create call fills
     * into the object, so the id is read after the insert.
     */
    @Synchronized
    fun createEmptyDocument(): Long {
        val document = DocumentDbo()
        safeDatabaseExecute {
            database.documentDao.create(document)
        }
        return document.id
    }

    /**
     * The pending row is inserted before the document so that it already has an id when the
     * document row that references it is written. The returned value is the document id, not the
     * pending row id.
     */
    @Synchronized
    fun createPendingDocument(docProgressId: Long, documentType: DocumentType, country: String, externallyIssued: Boolean): Long {
        val pendingDocument = PendingDocumentDbo().apply {
            type = documentType
            this.country = country
            this.docProgressId = docProgressId
        }
        val document = DocumentDbo().apply {
            localDocumentType = LocalDocumentType.PENDING
            this.pendingDocument = pendingDocument
            addedDate = Date()
            this.externallyIssued = externallyIssued
        }
        safeDatabaseExecute {
            database.pendingDocumentDao.create(pendingDocument)
            database.documentDao.create(document)
        }
        return document.id
    }

    /**
     * Inserts the child row that matches the converted type first, then the parent, then one image
     * row per input image. The !! throws if the converter left that child null. These calls are
     * not wrapped, so an SQLException reaches the caller unchanged.
     */
    @Synchronized
    fun saveDocument(document: Document): Long {
        val documentDbo = documentDboConverter.convertToDbo(document)
        when (documentDbo.localDocumentType) {
            LocalDocumentType.PENDING -> database.pendingDocumentDao.create(documentDbo.pendingDocument!!)
            LocalDocumentType.VERIFIED -> database.verifiedDocumentDao.create(documentDbo.verifiedDocument!!)
            LocalDocumentType.CUSTOM -> database.customDocumentDao.create(documentDbo.customDocument!!)
            else -> {}
        }
        database.documentDao.create(documentDbo)

        val images = document.images
        if (images.isNotEmpty()) {
            for (image in images) {
                val customDocumentImage = CustomDocumentImageDbo().also {
                    it.document = documentDbo
                    it.imageName = image.imageName
                    it.rotation = image.rotation
                }
                database.customDocumentImageDao.create(customDocumentImage)
            }
            // The parent is written a second time only when at least one image row was created.
            database.documentDao.update(documentDbo)
        }
        return documentDbo.id
    }

    /**
     * Joins documents to pending rows whose external_id equals docProgressId and returns the first
     * match or null. A document with no pending row can never match, so once a document is
     * verified or custom it is no longer found here.
     */
    private fun findDocumentDboByDocProgressId(docProgressId: Long): DocumentDbo? {
        return safeDatabaseQuery {
            val query = database.documentDao.queryBuilder()
            val queryPending = database.pendingDocumentDao.queryBuilder()
            queryPending.where().eq("external_id", docProgressId)
            query.join(queryPending)
            query.queryForFirst()
        }
    }

    fun getDocumentByDocProgressId(docProgressId: Long): Document? {
        return findDocumentDboByDocProgressId(docProgressId)?.let {
            documentDboConverter.convertFromDbo(it)
        }
    }

    /**
     * queryForId yields null for an unknown id, and this call is not wrapped in safeDatabaseQuery.
     */
    fun getDocumentById(docId: Long): Document? {
        return database.documentDao.queryForId(docId)?.let {
            documentDboConverter.convertFromDbo(it)
        }
    }

    /**
     * Deletes the pending row and the parent in one transaction, so neither survives without the
     * other. Returns the deleted document's id, or null when no pending document matched.
     */
    @Synchronized
    fun deleteDocumentByDocProgressId(docProgressId: Long): Long? {
        return findDocumentDboByDocProgressId(docProgressId)?.also { documentDbo ->
            safeDatabaseExecute {
                TransactionManager.callInTransaction(database.connectionSource) {
                    documentDbo.pendingDocument?.also(database.pendingDocumentDao::delete)
                    database.documentDao.delete(documentDbo)
                }
            }
        }?.id
    }

    /**
     * Despite being a load, this rewrites the matched pending document into a custom document in
     * the database before returning it.
     */
    @Synchronized
    fun loadDocumentByDocProgressId(docProgressId: Long): Document? {
        return findDocumentDboByDocProgressId(docProgressId)?.let {
            convertToCustomDocument(it)
        }
    }

    /**
     * Order is lookup and pending-to-verified switch first, then the zip is stored under the
     * document's id, then the metadata is linked. Null comes back when either the lookup or the
     * blob save fails. Each failure is logged with the external id.
     */
    @Synchronized
    fun storeDocumentBundle(docProgressId: Long, bundleZip: File): DocumentDetails? {
        val convertedDocDbo = convertPendingDocumentToCompleted(docProgressId)
        if (convertedDocDbo == null) {
            logger.log(LogLevel.ERROR, "Store document bundle: couldn't find document with external id = $docProgressId")
        } else {
            val metadata = blobStore.saveDocumentBundle(convertedDocDbo.id, bundleZip)
            if (metadata != null) {
                storeDocumentMetadata(convertedDocDbo, metadata)
                return documentDboConverter.convertToDocumentDetails(convertedDocDbo)
            } else {
                logger.log(LogLevel.ERROR, "Store document bundle: couldn't store bundle for document id = ${convertedDocDbo.id} external id = $docProgressId")
            }
        }
        return null
    }

    /**
     * Inside one transaction, the verified row is inserted only if no row has its bundleId. A
     * duplicate is logged as an exception but still linked, so the parent always ends up pointing
     * at metadata with that bundleId.
     */
    @Synchronized
    private fun storeDocumentMetadata(convertedDocDbo: DocumentDbo, metadata: DocumentBundleMetadata) {
        val metaDbo = verifiedDocumentDboConverter.convertToDbo(metadata)
        safeDatabaseExecute {
            TransactionManager.callInTransaction(database.connectionSource) {
                if (database.verifiedDocumentDao.queryForId(metaDbo.bundleId) == null) {
                    database.verifiedDocumentDao.insert(metaDbo)
                } else {
                    logger.logException(Exception("attempt to insert existing DocumentBundleMetadataDbo"))
                }
                convertedDocDbo.verifiedDocument = metaDbo
                database.documentDao.update(convertedDocDbo)
            }
        }
    }

    /**
     * Returns null when no document carries the uid.
     */
    fun findDocumentByDocumentUid(documentUid: String): DocumentDetails? {
        val documentDbo = safeDatabaseQuery {
            database.documentDao.getDocumentByDocumentUid(documentUid)
        }
        return documentDbo?.let(documentDboConverter::convertToDocumentDetails)
    }

    /**
     * Only a document that has a linked verified row changes. The expired flag is written to that
     * verified row, not to the document row.
     */
    @Synchronized
    fun markDocumentExpired(docId: Long) {
        safeDatabaseExecute {
            database.documentDao.queryForId(docId).verifiedDocument?.also {
                it.expired = true
                database.verifiedDocumentDao.update(it)
            }
        }
    }

    /**
     * Turns a verified document back into a pending one. The new pending row copies the verified
     * type and country and carries the new docProgressId. Returns null when the uid is unknown or
     * the document has no verified row.
     */
    @Synchronized
    fun prepareExternallyIssuedDocumentForUpdate(documentUid: String, docProgressId: Long): Document? {
        val documentDbo = safeDatabaseQuery {
            database.documentDao.getDocumentByDocumentUid(documentUid)
        }
        if (documentDbo != null) {
            return documentDbo.verifiedDocument?.let { verifiedDocument ->
                val pendingDocument = PendingDocumentDbo().apply {
                    type = verifiedDocument.type
                    this.country = verifiedDocument.country
                    this.docProgressId = docProgressId
                }.also {
                    documentDbo.apply {
                        localDocumentType = LocalDocumentType.PENDING
                        this.pendingDocument = it
                        this.verifiedDocument = null
                    }
                }
                // The pending row is created before the parent update so that the parent stores
                // its id. The verified row is deleted first, but these three calls are not inside
                // one transaction.
                safeDatabaseExecute {
                    database.verifiedDocumentDao.delete(verifiedDocument)
                    database.pendingDocumentDao.create(pendingDocument)
                    database.documentDao.update(documentDbo)
                }
                return documentDboConverter.convertFromDbo(documentDbo)
            }
        } else {
            return null
        }
    }


    /**
     * Any found document, whatever its current type, is converted into a custom one; null is
     * returned when the id is unknown.
     */
    @Synchronized
    fun loadDocumentById(docId: Long): Document? {
        return getDocumentDboById(docId)?.let {
            convertToCustomDocument(it)
        }
    }

    /**
     * Within one transaction, this adds the front and back blob images present on disk to the
     * in-memory image list. It then creates a fresh custom row of type OTHER, switches the parent
     * to CUSTOM, deletes any pending row and saves the parent. The returned Document is built from
     * the updated dbo.
     */
    private fun convertToCustomDocument(dbo: DocumentDbo): Document {
        TransactionManager.callInTransaction(database.connectionSource) {
            addBlobImagesToDocument(dbo)
            val customDocument = CustomDocumentDbo.create(CustomDocumentType.OTHER)
            safeDatabaseExecute {
                database.customDocumentDao.createOrUpdate(customDocument)
                dbo.customDocument = customDocument
                dbo.localDocumentType = LocalDocumentType.CUSTOM
                dbo.pendingDocument?.also(database.pendingDocumentDao::delete)
                dbo.pendingDocument = null
                database.documentDao.update(dbo)
            }
        }
        return documentDboConverter.convertFromDbo(dbo)
    }

    /**
     * Front is checked before back, so when both files exist the front image comes first in the
     * list.
     */
    private fun addBlobImagesToDocument(dbo: DocumentDbo) {
        addImageIfExists(blobStore.getFrontImage(dbo.id), dbo)
        addImageIfExists(blobStore.getBackImage(dbo.id), dbo)
    }

    /**
     * Adds an image entry only when the file is on disk. The list is created on first use, and the
     * entry carries just the file name.
     */
    private fun addImageIfExists(imageFile: File, custom: DocumentDbo) {
        if (imageFile.exists()) {
            val imageDbo = CustomDocumentImageDbo().apply {
                imageName = imageFile.name
            }
            (custom.images ?: ArrayList<CustomDocumentImageDbo>().also { custom.images = it }).add(imageDbo)
        }
    }

    private fun getDocumentDboById(docId: Long): DocumentDbo? {
        return database.documentDao.queryForId(docId)
    }

    /**
     * Creates a CREDIT_CARD custom document and stores the front image and then the optional back
     * image. The field data is saved to the blob store under the document id, tagged with the
     * custom row id as a string, or null if that is missing.
     */
    @Synchronized
    fun createCreditCardDocument(data: List<DocumentField>, bitmapFront: Bitmap, bitmapBack: Bitmap?): Long {
        val document = createCustomDocument(CustomDocumentType.CREDIT_CARD)
        attachBitmapToDocument(bitmapFront, document)
        bitmapBack?.also {
            attachBitmapToDocument(bitmapBack, document)
        }
        blobStore.saveDocumentData(document.id, DocumentData(document.customDocument?.id?.toString(), data))
        return document.id
    }

    /**
     * Single-image variant of createCreditCardDocument with a caller-chosen type and no field
     * data.
     */
    @Synchronized
    fun createCustomDocumentWithImage(customDocumentType: CustomDocumentType, bitmap: Bitmap): Long {
        val document = createCustomDocument(customDocumentType)
        attachBitmapToDocument(bitmap, document)
        return document.id
    }

    /**
     * The bitmap is written to the blob store before its image row exists. The generated file name
     * is the only link between the two.
     */
    @Synchronized
    private fun attachBitmapToDocument(bitmap: Bitmap, document: DocumentDbo) {
        val imageName = saveBitmapToBlob(bitmap, document.id)
        attachImageToDocument(document, imageName)
    }

    @Synchronized
    private fun attachImageToDocument(document: DocumentDbo, imageName: String) {
        safeDatabaseExecute {
            database.customDocumentImageDao.create(CustomDocumentImageDbo().also {
                it.document = document
                it.imageName = imageName
            })
        }
    }

    /**
     * The custom row is inserted first so that the document row can reference its id. The returned
     * dbo holds the generated document id.
     */
    @Synchronized
    private fun createCustomDocument(customDocumentType: CustomDocumentType): DocumentDbo {
        val customDocument = CustomDocumentDbo.create(customDocumentType)
        val document = DocumentDbo().apply {
            localDocumentType = LocalDocumentType.CUSTOM
            this.customDocument = customDocument
            addedDate = Date()
        }
        safeDatabaseExecute {
            database.customDocumentDao.create(customDocument)
            database.documentDao.create(document)
        }
        return document
    }

    /**
     * A random UUID with the fixed suffix gives a distinct file name on each call, even for the
     * same document. The debug log records only the document id.
     */
    @Synchronized
    private fun saveBitmapToBlob(bitmap: Bitmap, docId: Long): String {
        val fileName = UUID.randomUUID().toString() + "webp.encrypted"
        blobStore.saveBitmap(bitmap, docId, fileName)
        logger.debug(TAG, "Saved image in blob %s".format(docId))
        return fileName
    }

    /**
     * Issues a single UPDATE on the rotation column. An unknown imageId matches zero rows and does
     * not raise an error.
     */
    @Synchronized
    fun updateCustomDocumentImageRotation(imageId: Long, rotation: Int) {
        safeDatabaseExecute {
            val updates = database.customDocumentImageDao.updateBuilder()
            updates.updateColumnValue("rotation", rotation)
            updates.where().eq("id", imageId)
            updates.update()
        }
    }

    /**
     * The bitmap is stored first and the document is looked up afterwards. Null is returned when
     * no document has customDocId, and by then the blob write has already happened.
     */
    @Synchronized
    fun saveCustomImageInDocument(customDocId: Long, bitmap: Bitmap): Document? {
        val name = saveBitmapToBlob(bitmap, customDocId)
        CustomDocumentImageDbo().let { imageDbo ->
            imageDbo.imageName = name
            imageDbo.rotation = 0

            return safeDatabaseQuery {
                database.documentDao.queryForId(customDocId)
            }?.let { documentDbo ->
                imageDbo.document = documentDbo
                safeDatabaseExecute {
                    database.customDocumentImageDao.create(imageDbo)
                }
                // The document is read again after the insert, so the returned Document is built
                // from the stored rows.
                documentDboConverter.convertFromDbo(safeDatabaseQuery { database.documentDao.queryForId(customDocId) })
            }
        }
    }

    /**
     * Removes only the image row by id; the blob file is not touched here.
     */
    @Synchronized
    fun deleteCustomDocumentImage(customDocumentImage: CustomDocumentImage) {
        safeDatabaseExecute {
            database.customDocumentImageDao.deleteById(customDocumentImage.id)
        }
    }

    /**
     * True only when exactly one row was deleted; an unknown id deletes 0 rows and yields false.
     * Child rows and blob files are not touched here.
     */
    @Synchronized
    fun deleteDocument(docId: Long): Boolean {
        var result = false
        safeDatabaseExecute {
            result = when (database.documentDao.deleteById(docId)) {
                1 -> true
                else -> false
            }
        }

        return result
    }

    /**
     * The blob store is cleared only after all four table operations succeed. A DatabaseException
     * stops the method before the blob clear.
     */
    @Synchronized
    fun deleteAllDocuments() {
        safeDatabaseExecute {
            TableUtils.clearTable(database.connectionSource, DocumentDbo::class.java)
            TableUtils.clearTable(database.connectionSource, PendingDocumentDbo::class.java)
            database.verifiedDocumentDao.deleteAll()
            database.customDocumentDao.deleteAll()
        }
        blobStore.clear()
    }

    /**
     * Inside a transaction, the parent is switched to VERIFIED and detached from its pending row
     * before that row is deleted. Returns the updated dbo, or null when there is no match or no
     * pending row.
     */
    @Synchronized
    private fun convertPendingDocumentToCompleted(docProgressId: Long): DocumentDbo? {
        val pendingDocument = findDocumentDboByDocProgressId(docProgressId)
        if (pendingDocument != null) {
            val pendingDbo = pendingDocument.pendingDocument
            if (pendingDbo != null) {
                safeDatabaseExecute {
                    TransactionManager.callInTransaction(database.connectionSource) {
                        pendingDocument.apply {
                            this.pendingDocument = null
                            localDocumentType = LocalDocumentType.VERIFIED
                        }
                        database.documentDao.update(pendingDocument)
                        database.pendingDocumentDao.delete(pendingDbo)
                    }
                }
                return pendingDocument
            }
        }
        return null
    }

    /**
     * Read-only and not synchronized; which rows count for backup is decided by the DAO query.
     */
    fun getDocumentsForBackup(): List<Document> {
        return documentDboConverter.convertFromDboList(
                safeDatabaseQuery { database.documentDao.queryDocumentsForBackup() }
        )
    }

    /**
     * Inserts the restored verified row and queues column updates that link it, mark the document
     * VERIFIED and set externally_issued. externally_issued becomes true only if the verifications
     * include REGISTRY; null verifications give false. updateDocumentFromBackupData adds the date
     * and images and runs the update for docId in the same transaction.
     */
    @Synchronized
    fun restoreDocumentFromBackup(docId: Long, meta: DocumentBundleMetadata, userData: BackupUserData) {
        val verifiedDocument = verifiedDocumentDboConverter.convertToDbo(meta)
        safeDatabaseExecute {
            TransactionManager.callInTransaction(database.connectionSource) {
                val isRegistryVerified = meta.verifications?.find {
                    it == DocumentVerification.REGISTRY
                } != null
                database.verifiedDocumentDao.insert(verifiedDocument)
                val updates = database.documentDao.updateBuilder().apply {
                    updateColumnValue("ready_document_id", verifiedDocument)
                    updateColumnValue("local_document_type", LocalDocumentType.VERIFIED)
                    updateColumnValue("externally_issued", isRegistryVerified)
                }
                updateDocumentFromBackupData(
                        builder = updates,
                        docId = docId,
                        userData = userData
                )
            }
        }
    }

    /**
     * Same flow as restoreDocumentFromBackup, but a new custom row of the given type is linked.
     * Caller-supplied images are passed on and written before the restored backup images.
     */
    @Synchronized
    fun restoreCustomDocumentFromBackup(docId: Long, userData: BackupUserData, customDocumentType: CustomDocumentType, images: List<CustomDocumentImage>?) {
        val customDocumentDbo = CustomDocumentDbo.create(customDocumentType)
        safeDatabaseExecute {
            TransactionManager.callInTransaction(database.connectionSource) {
                database.customDocumentDao.create(customDocumentDbo)
                val updates = database.documentDao.updateBuilder().apply {
                    updateColumnValue("custom_document_id", customDocumentDbo)
                    updateColumnValue("local_document_type", LocalDocumentType.CUSTOM)
                }
                updateDocumentFromBackupData(
                        builder = updates,
                        docId = docId,
                        userData = userData,
                        additionalImages = images
                )
            }
        }
    }

    /**
     * added_date falls back to the current time, with a warning, when the backup has none. Backup
     * rotations are stored as quarter turns and multiplied by 90; for example, a stored 3 becomes
     * 270 degrees. Image rows are inserted through a DAO created here, and the update is limited
     * to docId only after all other columns are queued.
     */
    @Synchronized
    private fun updateDocumentFromBackupData(builder: UpdateBuilder<DocumentDbo, Long>, docId: Long, userData: BackupUserData, additionalImages: List<CustomDocumentImage>? = null) {
        val updates = builder.apply {
            if (userData.addedDate == null) {
                logger.logWithTag(LogLevel.WARN, TAG, "Missing added date in user_data")
            }
            updateColumnValue("added_date", userData.addedDate ?: Date())
        }
        userData.images?.map {
            CustomDocumentImage(0L, docId, it.name, it.rotation * 90)
        }.let {
            concatLists(additionalImages, it)
        }.let {
            customDocumentImageDboConverter.convertToDboList(it)
        }?.also { images ->
            val customDocumentImageDao: Dao<CustomDocumentImageDbo, Long> = DaoManager.createDao(database.connectionSource, CustomDocumentImageDbo::class.java)
            images.forEach {
                customDocumentImageDao.create(it)
            }
        }
        updates.also {
            it.where().eq("id", docId)
        }.apply {
            update()
        }
    }

    // Null lists are skipped.
    private fun <T> concatLists(vararg lists: List<T>?) = ArrayList<T>().apply {
        // Lists are appended in argument order, so concatLists([a], null, [b, c]) gives [a, b, c].
        // When every list is null the result is an empty list.
        lists.filterNotNull().forEach {
            addAll(it)
        }
    }

    /**
     * Resets the database before clearing blobs; neither step is synchronized here.
     */
    fun resetStorage(context: Context) {
        database.reset(context)
        blobStore.clear()
    }

    /**
     * Returns every document row, whatever its local type.
     */
    fun getUserDocuments(): List<Document> = documentDboConverter.convertFromDboList(
            safeDatabaseQuery { database.documentDao.queryForAll() }
    )

    fun getPendingDocuments(): List<PendingDocument> = safeDatabaseQuery {
        database.documentDao.queryPendingDocuments()
    }.map {
        documentDboConverter.convertToPendingDocument(it)
    }

    /**
     * Returns null when the DAO finds no pending document.
     */
    fun getFirstPendingDocument(): PendingDocument? =
            safeDatabaseQuery { database.documentDao.getFirstPendingDocument() }?.let(
                    documentDboConverter::convertToPendingDocument
            )

    fun getVerifiedDocumentsCount(): Long = safeDatabaseQuery {
        database.documentDao.countVerifiedDocuments()
    }

    fun getVerifiedDocuments(): List<DocumentDetails> = safeDatabaseQuery {
        database.documentDao.queryVerifiedDocuments()
    }.map {
        documentDboConverter.convertToDocumentDetails(it)
    }

    fun getVerifiedNonExpiredDocuments(): List<DocumentDetails> = safeDatabaseQuery {
        database.documentDao.queryVerifiedNonExpiredDocuments()
    }.map {
        documentDboConverter.convertToDocumentDetails(it)
    }

    /**
     * Replaces the whole verification set. All rows for the bundle are deleted and then one row is
     * created per string, so an empty collection clears them and duplicate strings give duplicate
     * rows. Documents without a verified row are left unchanged.
     */
    @Synchronized
    fun setDocumentVerifications(docId: Long, verifications: Collection<String>) {
        safeDatabaseExecute {
            val document = database.documentDao.queryForId(docId)
            TransactionManager.callInTransaction(database.connectionSource) {
                document.verifiedDocument?.also { verifiedDocument ->
                    database.verificationDao.deleteBuilder().apply {
                        where().eq("document_bundle_metabean_id", verifiedDocument.bundleId)
                    }.delete()
                    verifications.forEach { verificationValue ->
                        database.verificationDao.create(VerificationDbo().apply {
                            documentBundleMetadata = verifiedDocument
                            value = verificationValue
                        })
                    }
                    database.verifiedDocumentDao.update(verifiedDocument)
                }
            }
        }
    }

    fun suspendDocument(docId: Long) {
        setDocumentSuspended(docId, true)
    }

    fun unsuspendDocument(docId: Long) {
        setDocumentSuspended(docId, false)
    }

    /**
     * A single UPDATE on is_suspended for docId. It is not wrapped, so an SQLException reaches the
     * caller directly.
     */
    @Synchronized
    private fun setDocumentSuspended(docId: Long, isSuspended: Boolean) {
        val updates = database.documentDao.updateBuilder()

        updates.apply {
            updateColumnValue("is_suspended", isSuspended)

            where().eq("id", docId)
        }.apply {
            update()
        }
    }

    // Runs a database action, wrapping SQL errors in DatabaseException.
    private fun safeDatabaseExecute(action: () -> Unit) {
        try {
            action()
        } catch (e: SQLException) {
            throw DatabaseException(e)
        }
    }

    // Runs a database query, wrapping SQL errors in DatabaseException.
    private fun <T> safeDatabaseQuery(query: () -> T): T {
        try {
            // Returns whatever the query yields, including null, so callers apply their own null
            // checks.
            return query()
        } catch (e: SQLException) {
            throw DatabaseException(e)
        }
    }

    companion object {
        /**
         * Tag used for the debug and warning logs written by this class.
         */
        private const val TAG = "DocumentStorageManager"
    }
}
