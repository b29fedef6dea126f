/*
 * Marks the verified record of one document as expired and saves that record; a document with no
 * verified record is left unchanged.
 */
package app.documents5

internal class ExpireVerifiedDocument(
        private val manager: DocumentStorageManager,
        private val documentId: Long
) : () -> Unit {
    override fun invoke() {
        manager.dbHelper.documentDao.queryForId(documentId)
                .verifiedDocument
                ?.let { document ->
                    document.isExpired = true
                    manager.dbHelper.verifiedDocumentDao.update(document)
                }
    }
}
