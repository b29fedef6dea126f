/*
 * Replaces the verification values attached to a document's verified record. Existing rows for its
 * bundle are deleted, one row is created per string, and the verified record is updated.
 * runSaveVerifications wraps this work in one database transaction, so a failure midway rolls back
 * the deletion.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo
import com.galroro.sdk.renvenix.dbo.VerificationDbo
import com.j256.ormlite.misc.TransactionManager

internal class SaveVerifications(
        private val manager: DocumentStorageManager,
        private val documentId: Long,
        private val verifications: Collection<String>
) : () -> Unit {
    companion object {
        fun saveVerifications(document: DocumentDbo, manager: DocumentStorageManager, verifications: Collection<String>) {
            var verifiedDocument = document.verifiedDocument
            // Documents without a verified record return here unchanged.
            if (verifiedDocument == null) {
                return
            }
            // Old rows are matched by the verified record's bundleId; duplicate strings in the
            // input produce duplicate rows.
            manager.dbHelper.verificationDao.deleteBuilder().apply { where().eq("document_bundle_metabean_id", verifiedDocument.bundleId) }.delete()
            for (verification in verifications) {
                manager.dbHelper.verificationDao.create(
                    VerificationDbo().apply {
                        this.documentBundleMetadata = verifiedDocument
                        value = verification
                    }
                )
            }
            manager.dbHelper.verifiedDocumentDao.update(verifiedDocument)
        }
    }


    fun runSaveVerifications() {
        val document = manager.dbHelper.documentDao.queryForId(documentId)
        TransactionManager.callInTransaction(manager.dbHelper.connectionSource) {
            saveVerifications(document, manager, verifications)
        }
    }

    override fun invoke() {
        runSaveVerifications()
    }
}
