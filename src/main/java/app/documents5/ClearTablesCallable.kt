/*
 * Clears the document and pending-document tables with ORMLite's TableUtils, then calls deleteAll
 * on the verified-document and custom-document DAOs. No transaction is opened here, so each step
 * runs on its own.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.DocumentDbo
import com.galroro.sdk.renvenix.dbo.PendingDocumentDbo
import com.j256.ormlite.table.TableUtils

internal class ClearTablesCallable(private val storage: DocumentStorageManager) : Function0<Unit> {
    override fun invoke() {
        TableUtils.clearTable(storage.database.connectionSource, DocumentDbo::class.java)
        TableUtils.clearTable(storage.database.connectionSource, PendingDocumentDbo::class.java)
        storage.database.verifiedDocumentDao.deleteAll()
        storage.database.customDocumentDao.deleteAll()
    }
}
