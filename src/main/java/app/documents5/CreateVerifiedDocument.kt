/*
 * Stores a new document as verified: invoking the object sets the passed document's local type to
 * VERIFIED and inserts it inside one database transaction.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo
import com.galroro.sdk.renvenix.model.LocalDocumentType
import com.j256.ormlite.misc.TransactionManager

class CreateVerifiedDocument(
    private val repository: DocumentStorageManager,
    private val document: DocumentDbo
) : () -> Unit {

    private fun createVerifiedDocument(
        document: DocumentDbo,
        repository: DocumentStorageManager
    ) {
        // This changes the caller's object, so it stays marked VERIFIED even if the insert that
        // follows fails.
        document.localDocumentType = LocalDocumentType.VERIFIED
        repository.database.documentDao.create(document)
    }

    private fun runInTransaction() = TransactionManager.callInTransaction(repository.database.connectionSource) {
        createVerifiedDocument(document, repository)
    }

    override fun invoke() = runInTransaction()
}
