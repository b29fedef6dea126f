package app.documents4

import app.document2.Document

/**
 * DocumentUpdate subtype carrying a deleted document; declares no members of its own.
 */
class DocumentDeletedEvent(document: Document) : DocumentUpdate(document)
