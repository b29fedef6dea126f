/*
 * Asks DocumentStore to drop this id's document, if present.
 */
package app.documents4

class DocumentRemoval(documentId: Long) : DocumentChange(documentId = documentId)
