/*
 * Runs as a no-argument function that writes the held DocumentInProgressDbo through
 * documentInProgressDao.update.
 */
package app.documents

import com.galroro.sdk.mirelia.db.dbo.DocumentInProgressDbo

internal class UpdateDocumentTask(
    private val db: DocumentManager,
    private val entity: DocumentInProgressDbo
) : () -> Unit {
    override fun invoke() {
        db.dbHelper.documentInProgressDao.update(entity)
    }
}
