/*
 * Promotes a pending document to verified within one transaction. The document drops its pending
 * link, is marked VERIFIED and saved, and then the pending row is deleted.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo
import com.galroro.sdk.renvenix.dbo.PendingDocumentDbo
import com.galroro.sdk.renvenix.model.LocalDocumentType
import com.j256.ormlite.misc.TransactionManager

class VerifyPendingDocument(
    private val repository: DocumentStorageManager,
    private val document: DocumentDbo,
    private val pendingDocument: PendingDocumentDbo
) : () -> Unit {

    private fun verifyDocument(
        document: DocumentDbo,
        repository: DocumentStorageManager,
        pendingDocument: PendingDocumentDbo
    ) {
        // The link is cleared and saved before the delete so the document never points at a
        // removed pending row. A failure in either step rolls both back.
        document.pendingDocument = null
        document.localDocumentType = LocalDocumentType.VERIFIED
        repository.database.documentDao.update(document)
        repository.database.pendingDao.delete(pendingDocument)
    }

    private fun runInTransaction() = TransactionManager.callInTransaction(repository.database.connectionSource) {
        verifyDocument(document, repository, pendingDocument)
    }

    override fun invoke() = runInTransaction()
}
