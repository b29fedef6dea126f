/*
 * Returns the documents from the DAO's queryVerifiedDocuments as they are, without filtering or
 * ordering of its own.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo

internal class QueryVerifiedDocumentsCallable(private val storage: DocumentStorageManager) : Function0<List<DocumentDbo>> {
    override fun invoke(): List<DocumentDbo> {
        return storage.database.documentDao.queryVerifiedDocuments()
    }
}
