/*
 * Callbacks for document events and warnings, each with a code, and for document removal.
 */
package app.document

interface DocumentEventListener  {

    fun onDocumentEvent(documentId: Long, documentTitle: String, code: Int)
    fun onDocumentWarning(documentId: Long, documentTitle: String, code: Int)
    fun onDocumentRemoved(documentId: Long)
}
