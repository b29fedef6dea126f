/*
 * Immutable outcome of restoring one document bundle: its id, optional metadata and a success
 * flag.
 */
package app.backup

import com.galroro.sdk.renvenix.model.DocumentBundleMetadata

data class RestoreDocumentBundleResult(
    val documentId: Long,
    val meta: DocumentBundleMetadata?,
    val success: Boolean
)
