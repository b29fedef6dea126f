/*
 * Loads every row of the document table through queryForAll and returns them as a list.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo

internal class QueryAllDocumentsCallable(private val storage: DocumentStorageManager) : Function0<List<DocumentDbo>> {
    override fun invoke(): List<DocumentDbo> {
        return storage.database.documentDao.queryForAll()
    }
}
