/*
 * Callbacks for the processing-document dialog's abort, support and dismissal actions.
 */
package app.ui.util

import app.document2.Document

interface PendingDocumentListener {
    fun onDocumentAborted(document: Document)
    fun onContactSupport()
    fun onDismissed()
}
