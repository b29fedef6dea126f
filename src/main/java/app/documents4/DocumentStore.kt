/*
 * Holds an in-memory document list and publishes every applied change to subscribers of changes().
 * Add, replace, update and remove calls all build a DocumentChange and pass it to dispatchChange,
 * which picks an apply method under the store's lock, so subscribers are notified on the calling
 * thread while the lock is held. replaceAll swaps the list without emitting anything.
 */
package app.documents4

import app.document2.Document
import app.document2.IdentityDocument
import com.galroro.sdk.docentity.PendingDocument
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

/**
 * Keeps documents in memory and emits each applied change on changes(). All reads and changes of
 * the list are synchronized.
 */
class DocumentStore {
    /**
     * PublishSubject keeps no history, so a subscriber sees only changes applied after it
     * subscribes.
     */
    private val changes: PublishSubject<DocumentChange> = PublishSubject.create()
    private val documents: MutableList<Document> = mutableListOf()

    @Synchronized
    fun findById(id: Long): Document? = documents.firstOrNull { it.id == id }

    @Synchronized
    fun findPendingById(id: Long): Document? =
        documents.firstOrNull { it is PendingDocument && it.expiryTime == id }

    /**
     * Returns a copy, so callers can iterate without holding the lock.
     */
    @Synchronized
    fun snapshot(): List<Document>  =ArrayList(documents)

    @Synchronized
    fun size(): Int = documents.size

    @Synchronized
    fun getUploadable(): List<Document> = documents
        .filter { doc -> doc is IdentityDocument || doc is PendingDocument }

    fun submitChange(documentChange: DocumentChange) = dispatchChange(documentChange)

    fun removeById(id: Long) = submitChange(DocumentRemoval(id))
    fun addDocument(document: Document) = submitChange(DocumentDeletedEvent(document))
    fun replaceDocument(document: Document) = submitChange(DocumentSavedEvent(document))
    fun updateDocument(document: Document) = replaceDocument(document)

    /**
     * hide() stops callers from casting back to the subject and emitting.
     */
    fun changes(): Observable<DocumentChange> = changes.hide()

    @Synchronized
    fun replaceAll(list: List<Document>) {
        documents.clear()
        documents.addAll(list)
    }

    @Synchronized
    private fun dispatchChange(change: DocumentChange) {
        when (change) {
            is DocumentDeletedEvent -> applyInsert(change)
            is DocumentUpdate -> applyUpdate(change)
            is DocumentRemoval -> applyRemoval(change)
        }
    }

    private fun applyUpdate(update: DocumentUpdate) {
        // Example: [1, 2, 3] updated with id 2 keeps its position; an unknown id 9 is appended,
        // giving [1, 2, 3, 9].
        val index = documents.indexOfFirst { it.id == update.documentId }
        if (index >= 0) {
            documents.removeAt(index)
            documents.add(index, update.document)
        } else {
            documents.add(update.document)
        }
        changes.onNext(update)
    }

    private fun applyRemoval(removal: DocumentRemoval) {
        val index = documents.indexOfFirst { it.id == removal.documentId }
        if (index >= 0) {
            documents.removeAt(index)
        }
        // Emits even when no document had the id.
        changes.onNext(removal)
    }
    private fun applyInsert(removal: DocumentDeletedEvent) {
        // An existing entry is removed and the new one appended, so [1, 2, 3] with id 1 becomes
        // [2, 3, 1].
        val index = documents.indexOfFirst { it.id == removal.documentId }
        if (index >= 0) {
            documents.removeAt(index)
        }
        documents.add(removal.document)
        changes.onNext(removal)
    }
}
