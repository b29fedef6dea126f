/*
 * Fetches the document that matches a document uid string through the DAO's
 * getDocumentByDocumentUid and returns its result, which may be null.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo

internal class GetDocumentByUidCallable(
    private val storage: DocumentStorageManager,
    private val uid: String
) : Function0<DocumentDbo?> {
    override fun invoke(): DocumentDbo? {
        return storage.database.documentDao.getDocumentByDocumentUid(uid)
    }
}
