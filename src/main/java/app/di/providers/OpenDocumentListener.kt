/*
 * Adds openDocument, which takes an OpenDocumentId plus reload and fromCache flags, to the retry
 * and dismiss contract.
 */
package app.di.providers

import com.peldavo.app.ui.main.contacts.OpenDocumentId

interface OpenDocumentListener: BaseListener {
    fun openDocument(openDocumentId: OpenDocumentId, reload: Boolean, fromCache: Boolean)
}
