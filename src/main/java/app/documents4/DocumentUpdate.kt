/*
 * Carries a document; its id becomes the change's documentId.
 */
package app.documents4

import app.document2.Document

open class DocumentUpdate(val document: Document) : DocumentChange(document.id)
