/*
 * Attaches a verified bundle to an existing document within a single transaction. The bundle row
 * is inserted unless one with the same bundleId already exists. The document then gets a uid and a
 * link to the bundle, and is updated.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo
import com.galroro.sdk.renvenix.dbo.VerifiedDocumentDbo
import com.galroro.sdk.renvenix.model.DocumentBundleMetadata
import com.j256.ormlite.misc.TransactionManager
import java.util.UUID

class InsertDocumentBundle(
    private val repository: DocumentStorageManager,
    private val verifiedDocument: VerifiedDocumentDbo,
    private val document: DocumentDbo,
    private val metadata: DocumentBundleMetadata,
) : () -> Unit {

    private fun insertDocumentBundle(
        repository: DocumentStorageManager,
        verifiedDocument: VerifiedDocumentDbo,
        document: DocumentDbo,
        metadata: DocumentBundleMetadata,
    ) {
        if (repository.database.verifiedDocumentDao.queryForId(verifiedDocument.bundleId) == null) {
            repository.database.verifiedDocumentDao.insert(verifiedDocument)
        } else {
            // A duplicate is only logged; the document is still linked to the passed
            // verifiedDocument object below.
            repository.logger.logNonFatalException(Exception("attempt to insert existing DocumentBundleMetadataDbo"))
        }

        // When metadata has no uid (null), a fresh random UUID is used, so each such call stores a
        // different value.
        document.documentUid = metadata.documentUid
            ?: UUID.randomUUID().toString()
        document.verifiedDocument = verifiedDocument
        repository.database.documentDao.update(document)
    }

    private fun runInTransaction() = TransactionManager.callInTransaction(repository.database.connectionSource) {
        insertDocumentBundle(repository, verifiedDocument, document, metadata)
    }

    override fun invoke() = runInTransaction()
}
