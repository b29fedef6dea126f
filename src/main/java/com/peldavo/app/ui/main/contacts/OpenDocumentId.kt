package com.peldavo.app.ui.main.contacts

/**
 * Identifies a document to open: by [dbId], or otherwise by [documentId]
 * for an identity document.
 */
data class OpenDocumentId(
    val dbId: Long? = null,
    val documentId: String? = null,
    val docProgressId: Long? = null
) {
    /**
     * docProgressId alone counts as identified, but the lookup matches only dbId or documentId.
     */
    val isIdentified: Boolean
        get() = dbId != null || documentId != null || docProgressId != null
}
