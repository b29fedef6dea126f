/*
 * Task that writes the given in-progress document record back through the DAO's update call when
 * invoked.
 */
package app.document.sync

import app.documents.DocumentManager
import com.galroro.sdk.mirelia.db.dbo.DocumentInProgressDbo

internal class UpdateDocumentInProgressRetryTask(
    private val databaseProvider: DocumentManager,
    private val document: DocumentInProgressDbo
) : () -> Unit {

    override fun invoke() {
        databaseProvider.dbHelper.documentInProgressDao.update(document)
    }
}
