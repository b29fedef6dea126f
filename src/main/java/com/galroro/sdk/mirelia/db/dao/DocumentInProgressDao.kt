/*
 * Updates single columns of in-progress document rows, matching each row by id. Each update method
 * builds its own update query. updatePerformedAction runs several of them in one transaction, so
 * the action change, the cleared processing error and, for CAPTURED_FRONT, the cleared tracking id
 * commit or roll back together.
 */
package com.galroro.sdk.mirelia.db.dao

import com.galroro.sdk.mirelia.db.dbo.DocumentInProgressDbo
import com.galroro.sdk.mirelia.processing.PerformedUserAction
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import java.sql.SQLException

class DocumentInProgressDao : BaseDaoImpl<DocumentInProgressDbo, Long> {

    @Throws(SQLException::class)
    constructor(
        connectionSource: ConnectionSource,
        tableConfig: DatabaseTableConfig<DocumentInProgressDbo>
    ) : super(
        connectionSource,
        tableConfig
    )

    @Throws(SQLException::class)
    constructor(
        connectionSource: ConnectionSource,
        dataClass: Class<DocumentInProgressDbo>
    ) : super(
        connectionSource,
        dataClass
    )

    @Throws(SQLException::class)
    constructor(dataClass: Class<DocumentInProgressDbo>) : super(dataClass)

    /**
     * Updates performed action inside the current DB transaction
     */
    @Throws(SQLException::class)
    private fun updatePerformedActionInternal(
        documentId: Long,
        action: PerformedUserAction
    ) {
        // Opens no transaction of its own; it is called only from updatePerformedAction, which
        // supplies one.
        val update = updateBuilder()

        update.updateColumnValue("performed_action", action)

        update.where().eq("id", documentId)

        update.update()
    }

    /**
     * Deletes document of the given document id
     */
    fun deleteDocument(documentId: Long) {
        val delete = deleteBuilder()
        delete.where().eq("id", documentId)
        // An id with no matching row deletes nothing and raises no error.
        delete.delete()
    }

    /**
     * Reset processing error in specified document
     */
    @Throws(SQLException::class)
    fun resetProcessingError(documentId: Long) {
        val update = updateBuilder()

        // Only last_processing_error is cleared; the other columns keep their values.
        update.updateColumnValue("last_processing_error", null)

        update.where().eq("id", documentId)

        update.update()
    }

    /**
     * Reset tracking id in specified document
     */
    @Throws(SQLException::class)
    fun resetTrackingId(documentId: Long) {
        val update = updateBuilder()

        update.updateColumnValue("tracking_id", null)

        update.where().eq("id", documentId)

        update.update()
    }

    /**
     * Updates performed action wrapping corresponding actions into a transaction
     */
    fun updatePerformedAction(
        documentId: Long,
        performedAction: PerformedUserAction
    ) {
        // callInTransaction commits when the block returns and rolls back if any step throws, so a
        // failed reset also undoes the action change.
        TransactionManager.callInTransaction(connectionSource) {
            updatePerformedActionInternal(documentId, performedAction)

            // Any action change clears a stale processing error.
            resetProcessingError(documentId)

            // if we switch back to capturing front, we reset the tracking id
            if (performedAction == PerformedUserAction.CAPTURED_FRONT) {
                resetTrackingId(documentId)
            }
        }
    }

    fun updateStatus(documentInProgress: DocumentInProgressDbo) {
        val update = updateBuilder()
        update.updateColumnValue(
            "document_status",
            documentInProgress.documentStatus
        )
        // Rows are matched by docProgressId, and only document_status is written; any other
        // changed fields in the object are not saved.
        update.where().eq("id", documentInProgress.docProgressId)
        update.update()
    }
}
