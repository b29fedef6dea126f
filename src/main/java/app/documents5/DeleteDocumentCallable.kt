/*
 * Deletes one document and its linked pending record inside a single database transaction. invoke
 * and run do the same work. The companion function holds the deletion steps and opens no
 * transaction of its own.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo
import com.j256.ormlite.misc.TransactionManager

internal class DeleteDocumentCallable(
    private val storage: DocumentStorageManager,
    private val document: DocumentDbo,
) : Function0<Unit> {
    override fun invoke() {
        run()
    }

    fun run() {
        storage.database.connectionSource.also { connectionSource ->
            TransactionManager.callInTransaction(connectionSource) {
                deleteDocument(document, storage)
            }
        }
    }

    companion object {
        fun deleteDocument(document: DocumentDbo, storage: DocumentStorageManager) {
            // The pending record is removed before the document row; a document without one skips
            // this step.
            document.pendingDocument?.let {
                storage.database.pendingDao.delete(it)
            }

            storage.database.documentDao.delete(document)
        }
    }
}
