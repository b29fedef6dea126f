/*
 * Returns the document list produced by the DAO's queryDocumentsForBackup, adding no filtering of
 * its own.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo

internal class QueryDocumentsForBackupCallable(
    private val storage: DocumentStorageManager
) : Function0<List<DocumentDbo>> {
    override fun invoke(): List<DocumentDbo> {
        return storage.database.documentDao.queryDocumentsForBackup()
    }
}
