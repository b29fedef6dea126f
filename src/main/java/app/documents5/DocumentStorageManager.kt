/*
 * Persists identity documents into an ORMLite-backed database and a blob store. It keeps document
 * rows, their pending, verified or custom sub-records, and image files in step. Bundle import
 * takes one of two paths. It either verifies the pending record found by external id, or creates a
 * new document row first, then imports the zip into blob storage keyed by the row id. Database
 * work runs through runWrapped or callUnchecked, so SQLException surfaces as WrappedException, and
 * most mutating methods lock the manager instance. Custom documents need their custom row saved
 * with a non-negative id before buildBundleMetadata can describe them.
 */
package app.documents5

import android.graphics.Bitmap
import app.document.convert.CustomDocumentImageDboConverter
import app.document.convert.DocumentDboConverter
import app.document.convert.VerifiedDocumentDboConverter
import app.document2.Document
import app.document2.DocumentImage
import app.document2.IdentityDocument
import app.document2.isCardType
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.docentity.DocumentVerification
import com.galroro.sdk.renvenix.exceptions.WrappedException
import com.galroro.sdk.renvenix.backup.BackupUserData
import com.galroro.sdk.renvenix.dbo.CustomDocumentDbo
import com.galroro.sdk.renvenix.dbo.CustomDocumentImageDbo
import com.galroro.sdk.renvenix.dbo.DocumentDbo
import com.galroro.sdk.renvenix.dbo.PendingDocumentDbo
import com.galroro.sdk.renvenix.model.BundleType
import com.galroro.sdk.renvenix.model.DocumentBundleInfo
import com.galroro.sdk.renvenix.model.DocumentBundleMetadata
import com.galroro.sdk.renvenix.model.LocalDocumentType
import com.galroro.sdk.entity.logger.LogLevel
import com.galroro.sdk.entity.logger.Logger
import com.google.gson.Gson
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.stmt.UpdateBuilder
import renvenix.DocumentStorage
import java.io.File
import java.sql.SQLException
import java.util.Date
import java.util.UUID

/**
 * Multiplied into pageNumber for images listed in backup user data; logImageStats prints the same
 * number as fixed text.
 */
private const val BACKUP_IMAGE_QUALITY = 90

/**
 * Collaborators are public vals so the command objects in this package, which receive the manager,
 * can reach the DAOs and converters through it.
 */
class DocumentStorageManager(
    val dbHelper: DocumentsDbHelper,
    val documentDboConverter: DocumentDboConverter,
    val verifiedDocumentDboConverter: VerifiedDocumentDboConverter,
    val customDocumentImageDboConverter: CustomDocumentImageDboConverter,
    val blobs: DocumentStorage,
    val logger: Logger,
    val gson: Gson
) {
    /**
     * Read-only aliases that return the same instances as dbHelper, documentDboConverter and
     * blobs.
     */
    val database: DocumentsDbHelper get() = dbHelper
    val documentConverter: DocumentDboConverter get() = documentDboConverter
    val blobStore: DocumentStorage get() = blobs

    /**
     * Returns the block's value and rethrows only SQLException as WrappedException; any other
     * exception passes through unchanged.
     */
    fun <T> callUnchecked(block: () -> T) : T {
        try {
            return block()
        } catch (e: SQLException) {
            throw WrappedException(e)
        }
    }

    /**
     * Returns null when no row has this id; the DAO call is not wrapped, so an SQLException
     * reaches the caller unconverted.
     */
    fun findDocumentEntity(documentId: Long): Document? {
        return dbHelper.documentDao.queryForId(documentId)
            ?.let(documentDboConverter::convertFromDbo)
    }

    /**
     * The join with the pending table filtered on external_id means only documents that still
     * reference a pending record can match; if several do, the first row returned wins.
     */
    internal fun findDocumentByExternalId(externalId: Long): DocumentDbo? {
        return callUnchecked {
            val findBuilder = dbHelper.documentDao.queryBuilder()
            val pendingBuilder = dbHelper.pendingDao.queryBuilder()
            pendingBuilder.where().eq("external_id", externalId)
            findBuilder.join(pendingBuilder)
            findBuilder.queryForFirst()
        }
    }

    /**
     * If a document with a pending record carries this external id, that record is verified and
     * the bundle is imported under the existing document id. Otherwise a new document row is
     * created first, so its id can key the blob directory. Returns null whenever the blob store
     * cannot import the zip.
     */
    @Synchronized
    fun storeBundle(externalId: Long, bundleZip: File): IdentityDocument? {
        val pending = findDocumentByExternalId(externalId)
        val documentBundleEntity: DocumentBundleMetadata?
        val documentDb = if (pending != null && pending.pendingDocument != null) {
            runWrapped(VerifyPendingDocument(this, pending, pending.pendingDocument!!))
            pending
        } else {
            null
        }

        if (documentDb != null) {
            documentBundleEntity = blobs.importBundle(documentDb.id, bundleZip)
            if (documentBundleEntity != null) {
                // The method already holds this monitor through @Synchronized, and JVM monitors
                // are re-entrant, so the nested block re-acquires the same lock without blocking.
                synchronized(this) {
                    val verifiedDboRef = verifiedDocumentDboConverter.convertToDbo(documentBundleEntity)
                    runWrapped(InsertDocumentBundle(this, verifiedDboRef, documentDb, documentBundleEntity))
                }
            } else {
                // Returns here after the pending record was already passed to
                // VerifyPendingDocument above.
                logger.logMessage(LogLevel.ERROR, "Store document bundle: couldn't store bundle for document id = ${documentDb.id} external id = $externalId")
                return null
            }
            return documentDboConverter.toVerifiedDocument(documentDb)
        }

        // newDocument.id is read only after CreateVerifiedDocument has run, because importBundle
        // uses it as the blob key.
        val newDocument = DocumentDbo()
        synchronized(this) {
            runWrapped(CreateVerifiedDocument(this, newDocument))
        }
        val bundle = blobs.importBundle(newDocument.id, bundleZip)
        // A failed import returns null before any bundle records are inserted.
        bundle ?: return null
        val addedDate = bundle.timestamp
        // Falls back to the current time when the bundle carries no timestamp.
        newDocument.addedDate = addedDate ?: Date(System.currentTimeMillis())
        // True only when the bundle's verification list contains REGISTRY; a null list yields
        // false.
        newDocument.isExternallyIssued = bundle.verifications?.find {
            it == DocumentVerification.REGISTRY
        } != null

        synchronized(this) {
            return verifiedDocumentDboConverter
                    .convertToDbo(bundle)
                    .let { verifiedDboRef ->
                        runWrapped(InsertDocumentBundle(this, verifiedDboRef, newDocument, bundle))
                        return@let documentDboConverter.toVerifiedDocument(newDocument)
                    }
        }
    }

    /**
     * Logs 0 bytes when either the document's blob directory or the file is missing. The quality
     * shown is fixed text, not read from the encoder.
     */
    fun logImageStats(documentId: Long, name: String) {
        val dir = blobs.getDocumentDir(documentId)
        val img = File(dir, name)
        val imageSize = if (dir.exists() && img.exists()) img.length() else 0L
        logger.logMessage(
            """Document capture stats
                |Image size, bytes: $imageSize
                |WebP quality: 90""".trimMargin()
        )
    }

    /**
     * The blob is written first because its generated file name is what CreateCustomDocumentImage
     * records for the document.
     */
    @Synchronized
    fun saveImage(bitmap: Bitmap, documentDb: DocumentDbo) {
        val image = synchronized(this) {
            saveBitmapBlob(bitmap, documentDb.id)
        }
        synchronized(this) {
            runWrapped(CreateCustomDocumentImage(documentDb, image, this))
        }
    }

    /**
     * The caller supplies the update builder. This method adds the added_date value and the id
     * filter, and runs the update only after all image rows are inserted.
     */
    @Synchronized
    internal fun updateUserData(
        updateBuilder: UpdateBuilder<DocumentDbo, Long>,
        documentId: Long,
        data: BackupUserData,
        restoredImages: List<DocumentImage>?
    ) {
        // A missing date is only logged; the next line stores the current time instead.
        data.addedDate ?: logger.logMessage(
            LogLevel.WARN,
            "DocumentStorageManager",
            "Missing added date in user_data"
        )
        updateBuilder.updateColumnValue("added_date", data.addedDate ?: Date())
        // Null entries are dropped, and each remaining entry is destructured into name and mode.
        // imageId is left at 0 and the page number is derived from mode.
        val userDataImages =
            data.images?.filterNotNull()?.map { (name, mode) ->
                DocumentImage(
                    imageId = 0L,
                    documentId = documentId,
                    imageName = name,
                    pageNumber = mode * BACKUP_IMAGE_QUALITY
                )
            }
        // Restored images come first, then the user-data images, in a single list.
        val images = mutableListOf<DocumentImage>()
        images.addAll(restoredImages ?: emptyList())
        images.addAll(userDataImages ?: emptyList())
        // A new ORMLite DAO on the shared connection source inserts each converted row one at a
        // time; a null conversion result skips all inserts.
        customDocumentImageDboConverter
            .convertToDboList(images)
            ?.let { imageDbos ->
                DaoManager.createDao(dbHelper.connectionSource, CustomDocumentImageDbo::class.java)
                    .apply {
                        for (imageDbo in imageDbos) {
                            create(imageDbo)
                        }
                    }
            }
        // The id filter limits the update to this one document row.
        updateBuilder.where().eq("id", documentId)
        updateBuilder.update()
    }

    /**
     * The pending record is inserted before the document row, so it has its id when the document
     * referencing it is written. The parameter documentId is stored as docProgressId, and the
     * return value is the new document row's own id.
     */
    @Synchronized
    fun createPendingDocument(
        documentId: Long,
        documentType: DocumentType,
        country: String,
        externallyIssued: Boolean
    ): Long {
        val pendingDb = PendingDocumentDbo().apply {
            this.type = documentType
            this.country = country
            this.docProgressId = documentId
        }
        val created = DocumentDbo().apply {
            localDocumentType = LocalDocumentType.PENDING
            pendingDocument = pendingDb
            addedDate = Date()
            this.isExternallyIssued = externallyIssued
            // A random UUID gives each document the uid string that FindDocumentByUid looks up.
            documentUid = UUID.randomUUID().toString()
        }
        runWrapped {
            dbHelper.pendingDao.create(pendingDb)
            dbHelper.documentDao.create(created)
        }
        return created.id
    }

    /**
     * Follows the same insert order as createPendingDocument: the custom record goes first, then
     * the document that references it. The returned dbo is the same instance that was inserted.
     */
    @Synchronized
    fun createCustomDocument(
        documentType: DocumentType
    ): DocumentDbo {
        val customDocument = CustomDocumentDbo.create(documentType)
        val document = DocumentDbo().apply {
            localDocumentType = LocalDocumentType.CUSTOM
            this.customDocument = customDocument
            addedDate = Date()
            documentUid = UUID.randomUUID().toString()
        }
        runWrapped {
            dbHelper.customDocumentDao.create(customDocument)
            dbHelper.documentDao.create(document)
        }
        return document
    }

    @Synchronized
    internal fun saveBitmapBlob(bitmap: Bitmap, documentId: Long): String {
        // The random UUID is followed directly by the fixed suffix with no separator, giving each
        // image a distinct name inside the document's blob directory.
        val name = "${UUID.randomUUID()}webp.encrypted"
        blobs.saveBitmap(bitmap, documentId, name)
        logImageStats(documentId, name)
        logger.d("DocumentStorageManager", String.format("Saved image in blob %s", documentId))
        return name
    }

    /**
     * Same conversion as callUnchecked for blocks without a result. The command classes in this
     * package are passed here as plain functions.
     */
    internal fun runWrapped(block: () -> Unit) {
        try {
            block()
        } catch (e: SQLException) {
            throw WrappedException(e)
        }
    }

    /**
     * Turns a document into a custom one. Existing front and back side files are added to its
     * image collection. The custom record is created or updated, any pending record is deleted,
     * and the document row is updated to point at the custom record. The only caller passes this
     * as manager.
     */
    private fun attachCustomDocument(
        documentType: DocumentType,
        manager: DocumentStorageManager,
        documentDb: DocumentDbo
    ) {
        val customDocument = CustomDocumentDbo.create(documentType)
        // addImage skips files that do not exist and only changes the in-memory collection.
        manager.addImage(sketch = manager.blobs.getFrontsideFile(documentDb.id), document = documentDb)
        manager.addImage(sketch = manager.blobs.getBacksideFile(documentDb.id), document = documentDb)
        manager.runWrapped {
            manager.dbHelper.customDocumentDao.createOrUpdate(customDocument)
            documentDb.customDocument = customDocument
            documentDb.localDocumentType = LocalDocumentType.CUSTOM
            // The pending reference is read for the delete before it is cleared on the next line.
            documentDb.pendingDocument?.let(manager.dbHelper.pendingDao::delete)
            documentDb.pendingDocument = null
            manager.dbHelper.documentDao.update(documentDb)
        }
    }

    /**
     * The type comes from the pending record, then the verified one, then OTHER; non-card types
     * are stored as OTHER. The conversion runs in one transaction, so a failing step rolls back
     * the custom, pending and document changes. Metadata is written to the blob store only after
     * the transaction completes.
     */
    fun buildDocumentEntity(dbo: DocumentDbo): Document? {
        val type = dbo.pendingDocument?.type ?: dbo.verifiedDocument?.type ?: DocumentType.OTHER
        TransactionManager.callInTransaction(dbHelper.connectionSource) {
            attachCustomDocument(if (type.isCardType()) type else DocumentType.OTHER, this, dbo)
        }
        val metadata = buildBundleMetadata(dbo)
        blobs.writeMetadata(dbo.id, metadata)
        return documentDboConverter.convertFromDbo(dbo)
    }

    /**
     * Rewrites blob metadata for an existing document; this throws through buildBundleMetadata
     * when the document has no saved custom record.
     */
    fun refreshBundle(documentId: Long) {
        val documentDbo = dbHelper.documentDao.queryForId(documentId)
        val metadata = buildBundleMetadata(documentDbo)
        blobs.writeMetadata(documentId, metadata)
    }

    /**
     * Only custom documents qualify. It throws IllegalArgumentException when customDocument is
     * null or its id is below 0, and fails on a null type. The bundle id is the custom record id
     * as text, so id 12 gives "12".
     */
    fun buildBundleMetadata(dbo: DocumentDbo): DocumentBundleMetadata {
        val customDoc = dbo.customDocument ?: throw IllegalArgumentException()
        val info = DocumentBundleInfo(
            timestamp = dbo.addedDate,
            type = customDoc.type!!,
            country = null,
            region = null,
            expiration = null,
            displayProperties = null
        )
        customDoc.id.takeIf { it > -1 }?.let { id ->
            return@buildBundleMetadata DocumentBundleMetadata(
                bundleId = id.toString(),
                type = BundleType.DOCUMENT,
                timestamp = dbo.addedDate,
                documentUid = dbo.documentUid,
                metadata = info,
                verifications = null,
                customMeta = null
            )
        }
        throw IllegalArgumentException("Custom document dbo is not generated")
    }

    /**
     * Writes only is_suspended on the row whose id matches, without loading it; an unknown id
     * updates no rows.
     */
    @Synchronized
    fun setSuspended(documentId: Long, isSuspended: Boolean) {
        val builder = dbHelper.documentDao.updateBuilder()
        builder.updateColumnValue("is_suspended", isSuspended)
        builder.where().eq("id", documentId)
        builder.update()
    }

    /**
     * Appends an image named after the file to the document's in-memory collection, creating the
     * collection when it is null. Nothing is written to the database here.
     */
    fun addImage(sketch: File, document: DocumentDbo) {
        if (!sketch.exists()) {
            return
        }
        val image = CustomDocumentImageDbo().apply {
            imageName = sketch.name
        }
        var images = document.images as MutableCollection<CustomDocumentImageDbo>?
        if (images == null) {
            images = mutableListOf()
            document.images = images
        }
        images.add(image)
    }
}
