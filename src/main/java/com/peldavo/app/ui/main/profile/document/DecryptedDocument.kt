/*
 * Bundles a document with its decrypted claim fields, optional notes and optional bundle metadata
 * as one immutable value.
 */
package com.peldavo.app.ui.main.profile.document

import app.document2.Document
import com.galroro.sdk.renvenix.model.DocumentBundleMetadata
import com.galroro.sdk.renvenix.model.DocumentField

data class DecryptedDocument(
    val document: Document,
    val claims: List<DocumentField>,
    val notes: String?,
    val documentBundleMetadata: DocumentBundleMetadata?,
)
