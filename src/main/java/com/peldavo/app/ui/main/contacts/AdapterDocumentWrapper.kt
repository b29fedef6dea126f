/*
 * Pairs a document with the group it is shown under in the list.
 */
package com.peldavo.app.ui.main.contacts

import com.peldavo.app.domain.entities.DocumentGroup
import app.document2.Document

data class AdapterDocumentWrapper(val document: Document, val documentGroup: DocumentGroup)
