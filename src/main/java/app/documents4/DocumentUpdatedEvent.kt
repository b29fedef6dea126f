/*
 * DocumentUpdate subtype that DocumentBitmapSaver submits after changing a document's images.
 */
package app.documents4

import app.document2.Document

class DocumentUpdatedEvent(document: Document) : DocumentUpdate(document)
