/*
 * Reacts to document processing events by updating document storage, the document cache,
 * per-document status and group records. A downloaded bundle is imported, cached, marked Ready and
 * then pushed to verifiedDocumentSubject, which getVerifiedDocuments exposes on the main thread.
 * Health certificates also get a QR code requested in the background. Storage is taken from its
 * Provider on each event, and most events do nothing when the document id is not found.
 */
package documents

import app.analytics.AppAnalytics
import app.core.support.AppLogger
import app.di.presenters.DocumentGroupRepository
import app.di.presenters.SmartHealthQrCodeProvider
import app.di2.CallbackHolder
import app.document2.IdentityDocument
import app.documents.DocumentProcessingListener
import app.documents.notifications.DocumentStatusManager
import app.documents.storage.DocumentStorage
import app.documents2.DocumentCaptureHelper
import app.documents4.DocumentStore as DocumentCache
import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.docentity.DocumentType
import com.peldavo.app.domain.interactors.analytics.DirectionalFeedAnalytics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import javax.inject.Provider

internal class DocumentProcessor(
    private val documentStorage: Provider<DocumentStorage>,
    private val documentStatusManager: DocumentStatusManager,
    private val documentsCache: DocumentCache,
    private val backupNotifier: CallbackHolder,
    private val analyticsRequestsInteractor: DirectionalFeedAnalytics,
    private val analytics: AppAnalytics,
    private val smQrInteractor: Provider<SmartHealthQrCodeProvider>,
    private val documentGroupInteractor: DocumentGroupRepository,
): DocumentProcessingListener {

    private val verifiedDocumentSubject = PublishSubject.create<IdentityDocument>()

    /**
     * Returns early when a QR code is already stored for the document or the document counts as
     * private, and when no payload can be built; the same generated secret goes into both
     * buildQrPayload and saveQrCode.
     */
    private fun generateSmartHealthQr(document: IdentityDocument) {
        val qrCodeProvider = smQrInteractor.get()
        if (qrCodeProvider.hasDocument(document.id) || qrCodeProvider.isPrivateDocument(document)) {
            return
        }

        val secret = qrCodeProvider.generateSecret()
        val payload = qrCodeProvider.buildQrPayload(document, secret) ?: return
        var disposable: Disposable? = null
        // Request failures are only logged; doFinally disposes the subscription once it completes
        // or fails.
        disposable = qrCodeProvider.requestQrCode(payload)
            .subscribeOn(Schedulers.io())
            .doFinally { disposable?.dispose() }
            .subscribe({ qrCodeResponse -> qrCodeProvider.saveQrCode(qrCodeResponse, document.id, secret) }, AppLogger::logException)
    }

    override fun onStatusChanged(documentId: Long, pendingDocumentStatus: PendingDocumentStatus) {
        val document = documentStorage.get().findDocument(documentId)
        document?.let { documentStatusManager.setStatus(document.id, pendingDocumentStatus) }
    }

    override fun onDocumentDeleted(documentId: Long) {
        // Nothing is evicted when removeDocument returns null; otherwise its result, converted to
        // Long, is the cache key.
        documentStorage.get().removeDocument(documentId)?.let {documentsCache.removeById(it.toLong()) }
    }

    override fun onRemoteStatusChanged(documentId: Long, documentStatus: DocumentStatus) {
        val document = documentStorage.get().findDocument(documentId)
        document?.let { documentsCache.updateDocument(it) }
    }

    override fun onBundleDownloaded(documentId: Long, bundleZip: File) {
        val documentStorage = documentStorage.get()
        val document = documentStorage.findDocument(documentId)
        if (document != null) {
            documentStorage.importBundleZip(documentId, bundleZip)?.let { bundle ->
                documentGroupInteractor.updateDocumentGroupUid(document.uid, bundle.uid)
                if (bundle.documentType == DocumentType.HEALTH_CERTIFICATE) {
                    generateSmartHealthQr(bundle)
                }
                documentsCache.replaceDocument(bundle)
                documentStatusManager.setStatus(bundle.id, PendingDocumentStatus.Ready)
                backupNotifier.notifyCallback()

                // Flagged bundles record only a feed analytics event; others set the step label
                // from the document type's name resource and country.
                if (bundle.isFlagged) {
                    analyticsRequestsInteractor.trackFeedShown()
                } else {
                    analytics.setStepLabel(DocumentCaptureHelper.instance.getDocumentNameRes(bundle.documentType), bundle.country)
                }

                // Emitted last, after cache and status are updated; a PublishSubject reaches only
                // subscribers already present, so earlier bundles are not replayed.
                verifiedDocumentSubject.onNext(bundle)
            }
        }
    }

    override fun onConvertedToCustomDocuments(documentId: Long) {
        val document = documentStorage.get().getDocument(documentId)
        document?.let {
            documentsCache.addDocument(document)
            backupNotifier.notifyCallback()
        }
    }

    /**
     * hide() keeps callers from casting back to the subject and emitting into it.
     */
    fun getVerifiedDocuments(): Observable<IdentityDocument> = verifiedDocumentSubject.hide()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
