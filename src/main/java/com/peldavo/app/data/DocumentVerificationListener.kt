/*
 * Receives a verification run's events: one start, then either a completion or a failure with its
 * typed error.
 */
package com.peldavo.app.data

import app.document2.IdentityDocument

interface DocumentVerificationListener {
    fun onDocumentStarted(document: IdentityDocument)
    fun onDocumentCompleted(document: IdentityDocument)
    fun onDocumentFailed(document: IdentityDocument, error: DocumentVerificationError)
}
