/*
 * When invoked, updates the stored in-progress document record with the given object through the
 * DAO.
 */
package app.document.sync

import app.documents.DocumentManager
import com.galroro.sdk.mirelia.db.dbo.DocumentInProgressDbo

internal class UpdateDocumentInProgressTask(
    private val databaseProvider: DocumentManager,
    private val document: DocumentInProgressDbo
) : () -> Unit {

    override fun invoke() {
        databaseProvider.dbHelper.documentInProgressDao.update(document)
    }
}
