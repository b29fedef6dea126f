/*
 * Task that inserts one in-progress document record through the document manager's DAO when
 * invoked.
 */
package app.document.sync

import app.documents.DocumentManager
import com.galroro.sdk.mirelia.db.dbo.DocumentInProgressDbo

internal class CreateDocumentInProgressTask(
    private val databaseProvider: DocumentManager,
    private val document: DocumentInProgressDbo
) : () -> Unit {

    override fun invoke() {
        databaseProvider.dbHelper.documentInProgressDao.create(document)
    }
}
