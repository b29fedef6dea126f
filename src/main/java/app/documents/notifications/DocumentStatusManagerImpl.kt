/*
 * Holds the latest status per document id in a concurrent map and pushes every setStatus through a
 * PublishSubject. Readers can poll with getStatus or hasStatus, and listeners receive later
 * changes. Nothing here removes an entry, so a document keeps its last status for this object's
 * life.
 */
package app.documents.notifications

import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.peldavo.app.ui.main.rating.RatingTrigger
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the statuses in memory. A document that ends in an alert counts as a document error for
 * the rating prompt.
 */
class DocumentStatusManagerImpl(
    private val ratingTrigger: RatingTrigger,
    private val logger: Logger
) : DocumentStatusManager {
    private val statuses = ConcurrentHashMap<Long, PendingDocumentStatus>()
    private val changes = PublishSubject.create<Pair<Long, PendingDocumentStatus>>()

    override fun setStatus(documentId: Long, status: PendingDocumentStatus) {
        logger.d(TAG, "document $documentId: $status")
        // The map is written before the emit, so a subscriber that calls getStatus from onNext
        // sees the new value.
        statuses[documentId] = status
        if (status is PendingDocumentStatus.Alert) {
            // Runs on each Alert set, including a repeated Alert for the same document.
            ratingTrigger.notifyDocumentError()
        }
        changes.onNext(documentId to status)
    }

    override fun getStatus(documentId: Long): PendingDocumentStatus? = statuses[documentId]

    override fun hasStatus(documentId: Long): Boolean = statuses.containsKey(documentId)

    /**
     * hide() stops callers from casting back to the subject and emitting into it.
     */
    override fun observeStatus(): Observable<Pair<Long, PendingDocumentStatus>> = changes.hide()

    override fun observeStatus(documentId: Long): Observable<PendingDocumentStatus> {
        val later = changes.filter { it.first == documentId }.map { it.second }
        // defer reads the map per subscriber at subscribe time, not when observeStatus is called.
        // A status set after the call but before subscribing is still the first item.
        return Observable.defer {
            val current = statuses[documentId]
            if (current != null) later.startWith(current) else later
        }
    }

    private companion object {
        const val TAG = "DocumentStatusManager"
    }
}
