/*
 * Changes single fields of a document-in-progress row, always selected by the id column. Each
 * field has its own update builder, so only the named column changes. updatePerformedAction joins
 * three of these updates in one transaction so they are stored together. If no row has the given
 * id, an update or delete changes nothing and raises no error.
 */
package com.calrilin.mirelia.db.dao

import com.calrilin.mirelia.db.dbo.DocumentInProgressDbo
import com.calrilin.mirelia.processing.PerformedUserAction
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import java.sql.SQLException

class DocumentInProgressDao : BaseDaoImpl<DocumentInProgressDbo, Long> {
    constructor(dataClass: Class<DocumentInProgressDbo>) : super(dataClass)
    constructor(
        connectionSource: ConnectionSource,
        dataClass: Class<DocumentInProgressDbo>
    ) : super(
        connectionSource,
        dataClass
    )

    constructor(
        connectionSource: ConnectionSource,
        tableConfig: DatabaseTableConfig<DocumentInProgressDbo>
    ) : super(connectionSource, tableConfig)

    /**
     * Sets only the performed_action column of the row with this id. A null action writes null. It
     * is private, so callers go through updatePerformedAction and get the transaction and the
     * resets that come with it.
     */
    @Throws(SQLException::class)
    private fun updatePerformedActionInternal(
        docProgressId: Long,
        action: PerformedUserAction?
    ) {
        val updateBuilder = updateBuilder()
        updateBuilder.updateColumnValue(
            "performed_action",
            action
        )
        // The where clause limits the update to this one id. Without it, every row's action would
        // be overwritten.
        updateBuilder.where().eq("id", docProgressId)
        updateBuilder.update()
    }

    /**
     * Deletes document by its id.
     *
     * @param docProgressId of a document.
     */
    @Throws(SQLException::class)
    fun deleteDocument(docProgressId: Long) {
        val deleteBuilder = deleteBuilder()
        deleteBuilder.where().eq("id", docProgressId)
        deleteBuilder.delete()
    }

    /**
     * Clears the last processing error of a document.
     *
     * @param docProgressId of a document.
     */
    @Throws(SQLException::class)
    fun resetProcessingError(docProgressId: Long) {
        val updateBuilder = updateBuilder()
        // Writes null to last_processing_error, and other columns stay as they are.
        updateBuilder.updateColumnValue("last_processing_error", null)
        updateBuilder.where().eq("id", docProgressId)
        updateBuilder.update()
    }

    /**
     * Resets tracking id of a document.
     */
    @Throws(SQLException::class)
    fun resetTrackingId(docProgressId: Long) {
        val updateBuilder = updateBuilder()
        // Writes null to tracking_id for this document only.
        updateBuilder.updateColumnValue("tracking_id", null)
        updateBuilder.where().eq("id", docProgressId)
        updateBuilder.update()
    }

    /**
     * Updates action performed by user on a document.
     *
     * @param docProgressId of a document being interacted.
     * @param performedAction user action performed on a document.
     */
    fun updatePerformedAction(docProgressId: Long, performedAction: PerformedUserAction) {
        // callInTransaction rolls back all three updates if any of them throws, so the action is
        // never stored without its error reset.
        TransactionManager.callInTransaction(
            connectionSource
        ) {
            updatePerformedActionInternal(docProgressId, performedAction)
            resetProcessingError(docProgressId)
            // Only a CAPTURED_FRONT action also clears the tracking id. Every other action keeps
            // it.
            if (performedAction == PerformedUserAction.CAPTURED_FRONT) {
                resetTrackingId(docProgressId)
            }
        }
    }

    /**
     * Updates document's status.
     *
     * @param documentInProgress document to update status for.
     */
    @Throws(SQLException::class)
    fun updateStatus(documentInProgress: DocumentInProgressDbo) {
        // Only document_status is written. The row is found through docProgressId, and any other
        // changed fields on the object are ignored.
        val updateBuilder = updateBuilder()
        updateBuilder.updateColumnValue(
            "document_status", documentInProgress.documentStatus
        )
        updateBuilder.where().eq("id", documentInProgress.docProgressId)
        updateBuilder.update()
    }
}
