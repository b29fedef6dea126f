package app.documents4

import app.document2.Document

/**
 * DocumentUpdate subtype carrying a saved document; declares no members of its own.
 */
class DocumentSavedEvent(document: Document) : DocumentUpdate(document)
