/*
 * A DocumentUpdate subtype, so DocumentStore replaces or appends it.
 */
package app.documents4

import app.document2.Document

class AddDocumentChange(document: Document) : DocumentUpdate(document = document)
