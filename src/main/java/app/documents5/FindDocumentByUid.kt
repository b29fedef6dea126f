/*
 * Wraps the document DAO's uid lookup as a function object, so callUnchecked can run it and
 * convert SQLException.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo

internal class FindDocumentByUid(
        private val manager: DocumentStorageManager,
        private val documentUid: String
) : () -> DocumentDbo? {
    override fun invoke(): DocumentDbo? {
        return manager.dbHelper.documentDao.getDocumentByDocumentUid(documentUid)
    }
}
