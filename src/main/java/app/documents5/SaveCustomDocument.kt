/*
 * Turns an existing document into a custom one within a single transaction. It inserts the custom
 * document row, then collects column changes for the document table and hands them to
 * repository.updateUserData along with documentId. Without metadata, the document's bundle is
 * refreshed afterwards. With metadata, the metadata is written to the blob store under documentId
 * and its uid is added to the same column changes.
 */
package app.documents5

import app.document2.DocumentImage
import com.galroro.sdk.renvenix.backup.BackupUserData
import com.galroro.sdk.renvenix.dbo.CustomDocumentDbo
import com.galroro.sdk.renvenix.model.DocumentBundleMetadata
import com.galroro.sdk.renvenix.model.LocalDocumentType
import com.j256.ormlite.misc.TransactionManager
import java.util.UUID

internal class SaveCustomDocument(
    private val repository: DocumentStorageManager,
    private val customDocument: CustomDocumentDbo,
    private val metadata: DocumentBundleMetadata?,
    private val documentId: Long,
    private val userData: BackupUserData,
    private val entries: List<DocumentImage>?
) : () -> Unit {

    private fun saveCustomDocument(
        repository: DocumentStorageManager,
        customDocument: CustomDocumentDbo,
        metadata: DocumentBundleMetadata?,
        documentId: Long,
        userData: BackupUserData,
        entries: List<DocumentImage>?
    ) {
        // The custom document row is created first so that it exists before it is set as the
        // custom_document_id value.
        repository.database.customDocumentDao.create(customDocument)
        val updateBuilder = repository.database.documentDao.updateBuilder()
        updateBuilder.updateColumnValue(
            "custom_document_id",
            customDocument
        )
        updateBuilder.updateColumnValue(
            "local_document_type",
            LocalDocumentType.CUSTOM
        )

        if (metadata == null) {
            repository.updateUserData(updateBuilder, documentId, userData, entries)
            repository.refreshBundle(documentId)
        } else {
            // A null or empty uid is replaced by a random UUID on a copy, leaving the passed
            // metadata object unchanged.
            val metadataWithUid = if (metadata.documentUid.isNullOrEmpty()) {
                metadata.copy(documentUid = UUID.randomUUID().toString())
            } else {
                metadata
            }
            repository.blobStore.writeMetadata(documentId, metadataWithUid)
            updateBuilder.updateColumnValue("document_uid", metadataWithUid.documentUid)
            repository.updateUserData(updateBuilder, documentId, userData, entries)
        }
    }

    private fun runInTransaction() = TransactionManager.callInTransaction(repository.database.connectionSource) {
        saveCustomDocument(repository, customDocument, metadata, documentId, userData, entries)
    }

    override fun invoke() = runInTransaction()
}
