/*
 * Returns the list from the DAO's queryVerifiedNonExpiredDocuments as is; this class adds no
 * filtering or ordering.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo

internal class QueryVerifiedNonExpiredCallable(private val storage: DocumentStorageManager) : Function0<List<DocumentDbo>> {
    override fun invoke(): List<DocumentDbo> {
        return storage.database.documentDao.queryVerifiedNonExpiredDocuments()
    }
}
