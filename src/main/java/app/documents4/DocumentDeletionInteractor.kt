/*
 * Deletes a document in a fixed order: server removal or tracking cancel, group deletion, local
 * storage and sync cleanup, then cancelling processing progress. The steps are Completables
 * chained with andThen, so a failing step stops the rest and skips the bookkeeping in
 * doOnComplete. That bookkeeping resets the default profile id, reports to analytics, removes the
 * document from the in-memory store, updates backup and fires the backup callback.
 */
package app.documents4

import app.backup.ui.BackupRepository
import app.device.access.HidOrigoManager
import app.di.presenters.DocumentGroupRepository
import app.di2.CallbackHolder
import app.document2.Document
import app.document2.IdentityDocument
import app.documents.storage.DocumentStorage
import app.documents3.DocumentManager
import app.managers.email.DocumentSync
import com.galroro.sdk.docentity.PendingDocument
import com.peldavo.app.data.DataRepository
import com.peldavo.app.domain.interactors.analytics.AnalyticsDocumentInteractor
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Interactor for everything related with document deletion
 */
class DocumentDeletionInteractor(
    private val dataRepository: DataRepository,
    private val documentStorage: DocumentStorage,
    private val documentCache: DocumentStore,
    private val documentCapture: DocumentManager,
    private val appDocumentManager: AppDocumentManager,
    private val backupManager: BackupRepository,
    private val backupNotifier: CallbackHolder,
    private val analyticsDocumentInteractor: AnalyticsDocumentInteractor,
    private val documentGroupInteractor: DocumentGroupRepository,
    private val hidOrigo: HidOrigoManager
) {

    /**
     * The lookup runs only on subscription. If getDocumentById throws or returns null, the Single
     * fails and nothing is deleted.
     */
    fun deleteDocumentById(itemId: Long): Completable {
        return Single.fromCallable { appDocumentManager.getDocumentById(itemId) }
            .flatMapCompletable { deleteDocument(it) }
    }

    fun deleteDocument(document: Document): Completable {
        return deleteOnServer(document)
            .andThen(documentGroupInteractor.deleteDocumentGroup(document.uid))
            .andThen(createStorageDeletion(document.id))
            .andThen(cancelProcessingProgress(document))
            .doOnComplete {
                // The default is reset to -1L only when it points at this document, so any other
                // default is left alone.
                if (appDocumentManager.defaultProfileDocumentId == document.id) {
                    appDocumentManager.saveDefaultProfileDocumentId(-1L)
                }

                removeFromAnalytics(document)
                documentCache.removeById(document.id)
                backupManager.setMaxFileSize(document.id)
                backupNotifier.notifyCallback()
            }
    }

    /**
     * Identity documents are deleted remotely by uid. Pending documents cancel tracking by
     * displayName, or complete at once when it is null. All other types complete without any
     * action.
     */
    fun deleteOnServer(document: Document): Completable {
        return when (document) {
            is IdentityDocument -> dataRepository.deleteFile(document.uid)
            is PendingDocument -> {
                val displayName = document.displayName
                if (displayName != null) {
                    documentCapture.cancelTracking(displayName)
                } else Completable.complete()
            }
            else -> Completable.complete()
        }
    }

    private fun cancelProcessingProgress(document: Document): Completable {
        // The pending document's expiryTime is passed to deleteDocument as the progress id.
        // Documents that are not pending have no such id and skip this step.
        val docProgressId = (document as? PendingDocument)?.expiryTime
        return if (docProgressId == null) {
            Completable.complete()
        } else {
            Completable.fromAction { documentCapture.deleteDocument(docProgressId) }
        }
    }

    private fun createStorageDeletion(documentId: Long): Completable {
        // Both calls run inside one action, so an exception from the storage delete skips the sync
        // removal.
        return Completable.fromAction {
            documentStorage.deleteDocument(documentId)
            DocumentSync.removeFromSync(hidOrigo, documentStorage)
        }
    }

    private fun removeFromAnalytics(document: Document) {
        analyticsDocumentInteractor.trackLocalDocument(document)
    }
}
