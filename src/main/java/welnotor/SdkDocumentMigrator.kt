/*
 * Moves countries and documents from the deprecated ORMLite tables into the capture manager and
 * document storage, then drops those tables and clears analytics keys. migrate keeps only complete
 * country rows, then turns each non-temporary document row, in ascending id order, into a pending,
 * custom or verified document and saves it. When storage returns a different id, the document
 * directory and the rows in two other DAOs follow the new id. A row whose mapping or save throws
 * is logged and its files are moved under migration_fail, its linked rows are deleted, and the
 * loop goes on. The private extension mappers use !! on required fields, so a missing value fails
 * only that document.
 */
package welnotor

import android.content.Context
import android.util.Log
import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.docentity.DocumentVerification
import com.galroro.sdk.docentity.PendingDocument
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdkdbmigration.DeprecatedBarcodeDbo
import com.galroro.sdkdbmigration.DeprecatedCountryDbo
import com.galroro.sdkdbmigration.DeprecatedCustomDocumentImageDbo
import com.galroro.sdkdbmigration.DeprecatedDocumentCaptureMetadataDbo
import com.galroro.sdkdbmigration.DeprecatedDocumentDbo
import com.galroro.sdkdbmigration.DeprecatedLocalDocumentType
import com.google.gson.Gson
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.support.ConnectionSource
import com.peldavo.core.db.deprecated.DeprecatedAppDbHelper
import javax.inject.Provider
import app.document2.Document
import app.document2.DocumentImage
import app.document2.DocumentRecord
import app.document2.IdentityDocument
import app.capture2.Document as PendingDocumentData
import app.documents3.DocumentManager
import app.documents.storage.DocumentStorage
import app.storage.Storage
import app.core.support.PreferencesStore
import app.data.mapper.executeAndRelease
import java.io.File
import java.util.UUID

/**
 * The analytics storage comes through a Provider, so get() runs only when migrate reaches its
 * cleanup step.
 */
class SdkDocumentMigrator(
    private val context: Context,
    private val dbHelper: DeprecatedAppDbHelper,
    private val documentCapture: DocumentManager,
    private val documentStorage: DocumentStorage,
    private val gson: Gson,
    private val preferences: PreferencesStore,
    private val analyticsRepository: Provider<Storage>,
    private val logger: Logger
) {

    /**
     * The three counters are local and only feed the final log message; the old tables are dropped
     * after the loop whatever the error count.
     */
    fun migrate() {
        val con = dbHelper.connectionSource

        // Rows lacking a code, name or dial code are filtered out here, because toCountry asserts
        // all three with !!.
        val countries = DaoManager.createDao(con, DeprecatedCountryDbo::class.java).queryForAll()
            .filter { it.code != null && it.name != null && it.dialCode != null }
            .map { it.toCountry() }
        documentCapture.setCountries(countries)

        // Only rows whose isTemporary equals false are migrated, and sorting by id makes rows with
        // ids 7, 3, 12 run as 3, 7, 12.
        val documentDbos = DaoManager.createDao(con, DeprecatedDocumentDbo::class.java).queryForAll()
            .filter { it.isTemporary == false }
            .sortedWith(DocumentIdComparator())

        var errors = 0
        var movedBlobs = 0
        var movedUnrectifiedImages = 0

        // Each row has its own try, so one failing document does not stop the others.
        documentDbos.forEach { documentDbo ->
            try {
                // Any localDocumentType other than the three handled values throws, which the
                // catch below treats as a failed document.
                val document: Document = when (documentDbo.localDocumentType) {
                    DeprecatedLocalDocumentType.PENDING -> {
                        val pendingData = documentDbo.toPendingDocumentData()
                        // The pending entry must be added first, because toPendingDocument needs
                        // the id that addDocumentInProgress returns.
                        val pendingDocumentId = documentCapture.addDocumentInProgress(pendingData)
                        val pendingDocument = documentDbo.toPendingDocument(pendingDocumentId)

                        // Adds 0, 1 or 2, one for each unrectified side found in the old document
                        // directory.
                        movedUnrectifiedImages += moveUnrectifiedImages(documentDbo.id, pendingDocumentId)

                        pendingDocument
                    }
                    DeprecatedLocalDocumentType.CUSTOM -> documentDbo.toCustomDocument()
                    DeprecatedLocalDocumentType.VERIFIED -> documentDbo.toDocumentBundle()
                    else -> throw IllegalArgumentException("Unknown local document type ${documentDbo.localDocumentType}")
                }

                val newId = documentStorage.saveDocument(document)

                // When ids differ, for example old 5 saved as 12, directory 5 is renamed to 12 and
                // backup-entity and selected-requirement rows pointing at 5 are repointed to 12;
                // equal ids move nothing.
                if (newId != documentDbo.id) {
                    documentStorage.renameDocumentDir(documentDbo.id, newId)
                    dbHelper.backupEntityDao.updateDocumentId(documentDbo.id, newId)
                    dbHelper.selectedDocumentRequirementDao.updateDocumentId(documentDbo.id, newId)
                    movedBlobs++
                }
            } catch (thr: Throwable) {
                logger.logNonFatalException(thr)
                backupFailedDocument(documentDbo.id)
                dbHelper.backupEntityDao.deleteDocumentEntity(documentDbo.id)
                dbHelper.selectedDocumentRequirementDao.deleteByDocumentId(documentDbo.id)
                errors += 1
            }
        }

        // Table names are passed as literals to dropTable, which places each one between backticks
        // in the SQL.
        dropTable(con, "barcode")
        dropTable(con, "document_capture_metadata")
        dropTable(con, "country")
        dropTable(con, "custom_document")
        dropTable(con, "custom_document_image")
        dropTable(con, "document")
        dropTable(con, "document_bundle_metadata")
        dropTable(con, "pending_document")
        dropTable(con, "verification")

        // This cleanup sits outside the per-document try, so an exception here leaves migrate
        // without reaching the final log message.
        preferences.removeKeys("key.analytics.document/")
        analyticsRepository.get().remove("key.analytics.screen")
        analyticsRepository.get().remove("key.analytics.user_story")

        logger.logMessage("Document migration to sdk database finished! (errors = $errors; moved blobs = $movedBlobs; moved unrectified images = $movedUnrectifiedImages)")
    }

    /**
     * Looks up each side by its fixed file name in the old directory and attaches only files that
     * exist, front with isBackside false; with only the back present it returns 1.
     */
    private fun moveUnrectifiedImages(id: Long, pendingId: Long): Int {
        var count = 0

        val front = documentStorage.getDocumentFile(id, "frontside_unrectified.webp")
        if (front.exists()) {
            documentCapture.attachImage(pendingId, front, isBackside = false)
            count++
        }

        val back = documentStorage.getDocumentFile(id, "backside_unrectified.webp")
        if (back.exists()) {
            documentCapture.attachImage(pendingId, back, isBackside = true)
            count++
        }

        return count
    }

    // Keeps the files of a document that could not be migrated in the migration_fail directory
    private fun backupFailedDocument(id: Long) {
        // runCatching keeps a backup failure inside this method, so it cannot escape the catch in
        // migrate and end the loop; the failure is only logged.
        runCatching {
            val dir = migrationFailDir
            if (!dir.exists()) {
                dir.mkdirs()
            }

            // Unrectified images go into a per-id subfolder before the remaining files move to
            // migration_fail itself, so for id 5 the front image lands at
            // migration_fail/5/frontside_unrectified.webp.
            stashUnrectifiedImages(id)

            documentStorage.moveDocumentFilesTo(id, dir)
        }.onFailure {
            logger.logNonFatalException(it)
        }
    }

    private fun stashUnrectifiedImages(id: Long) {
        val front = documentStorage.getDocumentFile(id, "frontside_unrectified.webp")
        if (front.exists()) {
            saveUnrectifiedImage(id, front, isBackside = false)
        }

        val back = documentStorage.getDocumentFile(id, "backside_unrectified.webp")
        if (back.exists()) {
            saveUnrectifiedImage(id, back, isBackside = true)
        }
    }

    /**
     * Renames the file into migration_fail/<id>, creating that folder when needed; the target name
     * depends only on isBackside, not on the source name.
     */
    fun saveUnrectifiedImage(id: Long,
                             imageFile: File, isBackside: Boolean) {
        val dir = migrationFailDirFor(id)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        val name = if (isBackside) "backside_unrectified.webp" else "frontside_unrectified.webp"
        imageFile.renameTo(File(dir, name))
    }

    /**
     * Context.getDir creates the private directory when it is missing, and the property calls it
     * again on each access.
     */
    private val migrationFailDir: File
        get() = context.getDir("migration_fail", Context.MODE_PRIVATE)

    private fun migrationFailDirFor(id: Long): File =
        File(migrationFailDir, id.toString())

    /**
     * type and location are copied only when non-null, so otherwise Barcode keeps its own initial
     * values; sizes and positions are always copied.
     */
    private fun DeprecatedBarcodeDbo.toBarcode(): Barcode = Barcode().apply {
        if (this@toBarcode.type != null) {
            type = this@toBarcode.type
        }
        width = this@toBarcode.width
        height = this@toBarcode.height
        left = this@toBarcode.left
        top = this@toBarcode.top
        if (this@toBarcode.location != null) {
            location = this@toBarcode.location
        }
    }

    /**
     * Nested documentsMetadata is mapped one by one, and a null list becomes an empty one.
     */
    private fun DeprecatedCountryDbo.toCountry() = Country(
        code!!,
        name!!,
        dialCode!!,
        documentsMetadata?.map { it.toDocumentCaptureMetadata() } ?: emptyList()
    )

    /**
     * Throws when the image row has no parent document or no image name, which fails the whole
     * document that holds it.
     */
    private fun DeprecatedCustomDocumentImageDbo.toCustomDocumentImage() = DocumentImage(
        id,
        document?.id!!,
        imageName!!,
        rotation
    )

    /**
     * As in toBarcode, type and backsideRequirement are kept only when non-null; a null barcodes
     * list stays null, and the country is reduced to its code.
     */
    private fun DeprecatedDocumentCaptureMetadataDbo.toDocumentCaptureMetadata() =
        DocumentCaptureMetadata().apply {
            id = this@toDocumentCaptureMetadata.id
            if (this@toDocumentCaptureMetadata.type != null) {
                type = this@toDocumentCaptureMetadata.type
            }
            width = this@toDocumentCaptureMetadata.width
            height = this@toDocumentCaptureMetadata.height
            margin = this@toDocumentCaptureMetadata.margin
            radius = this@toDocumentCaptureMetadata.radius
            barcodes = this@toDocumentCaptureMetadata.barcodes?.map { it.toBarcode() }
            if (this@toDocumentCaptureMetadata.backsideRequirement != null) {
                backsideRequirement = this@toDocumentCaptureMetadata.backsideRequirement
            }
            country = this@toDocumentCaptureMetadata.country?.code
        }

    /**
     * Requires customDocument, addedDate and the custom type; a fresh random UUID string is
     * generated on each call.
     */
    private fun DeprecatedDocumentDbo.toCustomDocument(): DocumentRecord {
        val custom = customDocument!!

        return DocumentRecord(
            this.id,
            this.addedDate!!,
            images?.map { it.toCustomDocumentImage() } ?: emptyList(),
            this.isExternallyIssued,
            this.isSuspended,
            UUID.randomUUID().toString(),
            custom.type!!
        )
    }

    /**
     * Needs pendingDocument and its metadata type; the constants 0, 0, -1L and -1L are the same
     * for every row.
     */
    private fun DeprecatedDocumentDbo.toPendingDocumentData(): PendingDocumentData {
        val p = pendingDocument!!
        val metadata = p.metadata!!

        // The id passed here is -1. The id used afterwards is the one that addDocumentInProgress
        // returns. When the country is missing, it falls back to UK / +44. A null documentStatus
        // string makes Gson return null.
        return PendingDocumentData(
            -1L,
            p.trackingId,
            metadata.type!!,
            p.country?.toCountry() ?: Country("UK", "United Kingdom", "+44", emptyList()),
            metadata.toDocumentCaptureMetadata(),
            metadata.backsideRequirement,
            p.performedAction,
            p.lastProcessingAction,
            p.lastProcessingError,
            gson.fromJson(p.documentStatus, DocumentStatus::class.java),
            p.readyDocumentId,
            p.bundleId,
            p.rectifierData,
            p.documentLocation,
            p.rectifierDataBack,
            p.documentLocationBack,
            p.failedAttempts,
            0,
            0,
            -1L,
            -1L,
            this.isExternallyIssued
        )
    }

    /**
     * Stores the id returned by addDocumentInProgress, linking the saved document to the
     * in-progress capture; a missing country becomes the code "UK".
     */
    private fun DeprecatedDocumentDbo.toPendingDocument(
        pendingDocumentId: Long
    ): PendingDocument {
        val p = pendingDocument!!

        return PendingDocument(
            this.id,
            this.addedDate!!,
            this.images?.map { it.toCustomDocumentImage() } ?: emptyList(),
            this.isExternallyIssued,
            this.isSuspended,
            UUID.randomUUID().toString(),
            p.metadata!!.type!!,
            p.trackingId,
            p.country?.code ?: "UK",
            pendingDocumentId
        )
    }

    /**
     * Needs the verified row's id, type, documentId, country code and takenAt; a null
     * verifications list stays null.
     */
    private fun DeprecatedDocumentDbo.toDocumentBundle(): IdentityDocument {
        val v = verifiedDocument!!

        return IdentityDocument(
            this.id,
            this.addedDate!!,
            this.images?.map { it.toCustomDocumentImage() } ?: emptyList(),
            this.isExternallyIssued,
            this.isSuspended,
            v.id!!,
            v.type!!,
            v.documentId!!,
            v.country!!.code!!,
            v.region,
            v.takenAt!!.toDate(),
            v.expiration,
            v.isExpired,
            v.verifications?.map {
                // valueOf matches the stored string exactly against the enum names and throws
                // IllegalArgumentException for any other value, failing the document.
                DocumentVerification.valueOf(it.value!!)
            },
            v.customMeta
        )
    }

    /**
     * Orders rows by ascending id using compareValues.
     */
    private class DocumentIdComparator : Comparator<DeprecatedDocumentDbo> {
        override fun compare(o1: DeprecatedDocumentDbo, o2: DeprecatedDocumentDbo): Int =
            compareValues(o1.id, o2.id)
    }

    /**
     * Logs the statement at verbose level under the SDKMigrationDbHelper tag before running it
     * through executeAndRelease.
     */
    private fun dropTable(connection: ConnectionSource, table: String) {
        val sql = String.format("DROP TABLE `%s`", table)
        Log.v("SDKMigrationDbHelper", "Executing $sql")
        connection.executeAndRelease(table, sql, -1)
    }
}
