/*
 * Function object that maps a sync status item to the processing manager's description of its
 * document reference, returned untyped as Any?.
 */
package app.document.sync

import app.documents.DocumentSyncStatusItem
import com.galroro.sdk.mirelia.processing.DocumentProcessingManager

class ProcessDocumentFunction(
    private val processingManager: DocumentProcessingManager
) : (DocumentSyncStatusItem) -> Any? {

    override fun invoke(documentSyncStatusItem: DocumentSyncStatusItem): Any? {
        return processingManager.describeDocumentOf(documentSyncStatusItem.documentRef)
    }
}
