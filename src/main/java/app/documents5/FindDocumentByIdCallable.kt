/*
 * Looks up one document by its numeric id through queryForId, which yields null when no row has
 * that id.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo

internal class FindDocumentByIdCallable(
    private val storage: DocumentStorageManager,
    private val id: Long
) : Function0<DocumentDbo?> {
    override fun invoke(): DocumentDbo? {
        return storage.database.documentDao.queryForId(id)
    }
}
