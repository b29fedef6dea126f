/*
 * Sealed base for store changes, keyed by the affected document's id.
 */
package app.documents4

sealed class DocumentChange(val documentId: Long)
