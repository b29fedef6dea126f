/*
 * Immutable holder pairing a Document with its SyncStatus and PendingDocumentStatus. The fields
 * are private and read through the three getters, while equals, hashCode and toString still use
 * all three.
 */
package app.documents

import app.capture2.Document
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.mirelia.processing.SyncStatus

data class DocumentSyncStatusItem (private val document: Document, private val syncResult: SyncStatus,
                                   private val pendingDocumentStatus: PendingDocumentStatus) {
    fun getDocumentRef(): Document {
        return document
    }

    fun getPendingDocumentStatusRef(): PendingDocumentStatus {
        return pendingDocumentStatus
    }

    fun getSyncStatusRef(): SyncStatus {
        return syncResult
    }
}
