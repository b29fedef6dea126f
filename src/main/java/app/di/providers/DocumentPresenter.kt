/*
 * Builds on ListenerPresenter and adds openDocument, which passes the id and both flags unchanged
 * to the listener through postAction.
 */
package app.di.providers

import com.peldavo.app.ui.main.contacts.OpenDocumentId

class DocumentPresenter: ListenerPresenter<OpenDocumentListener>(), OpenDocumentListener {
    override fun openDocument(
        openDocumentId: OpenDocumentId,
        reload: Boolean,
        fromCache: Boolean
    ) {
        postAction { listener ->
            listener.openDocument(openDocumentId, reload, fromCache)
        }
    }

    /**
     * Restates the retry and dismiss forwarding that ListenerPresenter already provides, and both
     * still reach the listener through postAction.
     */
    override fun retry() {
        postAction { listener ->
            listener.retry()
        }
    }

    override fun dismiss() {
        postAction { listener ->
            listener.dismiss()
        }
    }
}
