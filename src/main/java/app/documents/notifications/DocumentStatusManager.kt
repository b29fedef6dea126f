package app.documents.notifications

import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import io.reactivex.Observable

/**
 * Processing status of documents still being processed (pending documents), by document id:
 * the document processor sets it, the documents list, document details, the document chooser and
 * the request steps read and observe it.
 */
interface DocumentStatusManager {
    fun setStatus(documentId: Long, status: PendingDocumentStatus)

    /** The last status set for the document, or null when none was set. */
    fun getStatus(documentId: Long): PendingDocumentStatus?

    fun statusOf(documentId: Long): PendingDocumentStatus? = getStatus(documentId)

    fun hasStatus(documentId: Long): Boolean

    /** Every status set from now on, as (document id, status). */
    fun observeStatus(): Observable<Pair<Long, PendingDocumentStatus>>

    fun observeChanges(): Observable<Pair<Long, PendingDocumentStatus>> = observeStatus()

    fun observeStatusChanges(): Observable<Pair<Long, PendingDocumentStatus>> = observeStatus()

    /** The document's current status (when it has one), then each later one. */
    fun observeStatus(documentId: Long): Observable<PendingDocumentStatus>

    fun observePendingStatus(documentId: Long): Observable<PendingDocumentStatus> = observeStatus(documentId)
}
