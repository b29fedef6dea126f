/*
 * Undoes a verification as one command: it deletes the verified record, inserts the given pending
 * record, then updates the document row. Any change to the document's references must already be
 * set by the caller, because only update is called here.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo
import com.galroro.sdk.renvenix.dbo.PendingDocumentDbo
import com.galroro.sdk.renvenix.dbo.VerifiedDocumentDbo

internal class RevertToPending(
        private val manager: DocumentStorageManager,
        private val verifiedDocument: VerifiedDocumentDbo,
        private val pendingDocument: PendingDocumentDbo,
        private val document: DocumentDbo
) : () -> Unit {
    override fun invoke() {
        manager.dbHelper.verifiedDocumentDao.delete(verifiedDocument)
        manager.dbHelper.pendingDao.create(pendingDocument)
        manager.dbHelper.documentDao.update(document)
    }
}
