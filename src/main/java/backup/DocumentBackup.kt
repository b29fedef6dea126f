/*
 * Backs up and restores a single document, identified by the entity's documentId, by delegating
 * bundle export and import to DocumentStorage. Restore records the imported document id on the
 * entity. When import fails, it looks for an existing document with the same uid. If another
 * backup entity for that document has the same data hash, it relinks this entity to it. The
 * content hash covers the document id, the notes bytes and each image's name and page number.
 */
package backup

import app.core.support.AppLogger
import app.di.presenters.DocumentGroupRepository
import app.documents.storage.DocumentStorage
import okio.Buffer
import com.peldavo.app.data.db.dao.BackupEntityDao
import com.peldavo.app.data.db.dbo.BackupEntityDbo
import com.peldavo.app.domain.entities.DocumentGroup
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.charset.StandardCharsets

/**
 * Helper class for save/restore documents as document bundles.
 */
class DocumentBackup(
    private val backupEntity: BackupEntityDbo,
    private val documentStorage: DocumentStorage,
    private val backupEntityDao: BackupEntityDao,
    private val documentGroupInteractor: DocumentGroupRepository,
) : BackupStrategy {

    override fun restore(stream: InputStream): Boolean {

        val result = documentStorage.importDocumentBundle(
            stream,
            documentGroupInteractor.getDocumentGroups().filter {
                it.documentGroup == DocumentGroup.FAMILY_ID
            }.map {
                it.documentUid
            }
        )

        if (result.success) {
            backupEntity.documentId = result.documentId
            AppLogger.info("BackupManager", "Bundle restored successfully ${result.meta?.documentUid}")
        } else {

            result.meta?.documentUid?.let {
                val existingDoc = documentStorage.findDocumentByUid(it)


                // A conflict is only a document with the same uid but a different id than the one
                // the result reports.
                if (existingDoc != null && existingDoc.id != result.documentId) {
                    AppLogger.warning("BackupManager", "Restore failed. document already exists ${existingDoc.documentUid}")
                    backupEntityDao.getEntitiesForDocumentId(existingDoc.id).forEach {
                        // Another entity with the same hash marks a duplicate bundle: this entity
                        // is relinked to the existing document and false is returned at once.
                        if (it.dataHash == backupEntity.dataHash && it.id != backupEntity.id) {
                            AppLogger.warning("BackupManager","document hashes are the same, duplicated bundle")
                            backupEntity.documentId = existingDoc.id
                            return false
                        }
                        // Logged for each entity that does not match; the loop goes on to the next
                        // one.
                        AppLogger.warning("BackupManager","document hashes are different")
                    }
                } else {
                    AppLogger.warning("BackupManager","Restore failed. No document")
                }
            }
        }

        // When the result meta has no uid, a failure returns false without logging.
        return result.success
    }

    override fun backup(): ByteArrayOutputStream {
        return documentStorage.exportDocumentBundle(
            backupEntity.documentId!!
        )
    }

    override fun contentHash(): String {
        val content = documentStorage.getDocumentSummary(backupEntity.documentId!!)
            ?: throw IllegalArgumentException("Document not found while calculating backup content hash id = ${backupEntity.documentId!!}")

        val df = Buffer()
        df.writeLong(content.documentId)

        content.notesFile?.let {
            df.write(it.readBytes())
        }

        df.writeInt(content.documentImages.size)
        content.documentImages.forEach {
            df.writeString(it.imageName, StandardCharsets.UTF_8)
            df.writeInt(it.pageNumber)
        }

        return df.sha1().hex()
    }

    override fun contentSize(): Int {
        return documentStorage.getDocumentSize(backupEntity.documentId!!)
    }
}
