/*
 * Returns the document with the given numeric id, or null if none, using the same query that
 * FindDocumentByIdCallable runs.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo

internal class GetDocumentByIdCallable(
    private val storage: DocumentStorageManager,
    private val id: Long
) : Function0<DocumentDbo?> {
    override fun invoke(): DocumentDbo? {
        return storage.database.documentDao.queryForId(id)
    }
}
