package app.documents

import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import java.io.File

/**
 * Told by the capture processing (DocumentProcessingManager, DocumentCommandService) what happens to
 * a captured document, by its capture id. Implemented by documents.DocumentProcessor.
 */
interface DocumentProcessingListener {
    fun onStatusChanged(documentId: Long, pendingDocumentStatus: PendingDocumentStatus)
    fun onDocumentDeleted(documentId: Long)
    fun onRemoteStatusChanged(documentId: Long, documentStatus: DocumentStatus)
    fun onBundleDownloaded(documentId: Long, bundleZip: File)
    fun onConvertedToCustomDocuments(documentId: Long)
}
