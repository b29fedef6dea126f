/*
 * Passes the documents fragment's open and close notifications and its document-open requests
 * through postAction, keeping the id, edit-mode and new-document flags together in a single call.
 */
package com.peldavo.app.data.mvp

import com.peldavo.app.ui.main.contacts.OpenDocumentId

class DocumentsFragmentCM : MainTabsFragmentCM<DocumentsFragmentView>(), DocumentsFragmentView {

    override fun fragmentWasClosed() {
        postAction { it.fragmentWasClosed() }
    }

    override fun fragmentWasOpened() {
        postAction { it.fragmentWasOpened() }
    }

    override fun openDocument(
        openDocumentId: OpenDocumentId,
        openInEditMode: Boolean,
        newDocument: Boolean
    ) {
        postAction { it.openDocument(openDocumentId, openInEditMode, newDocument) }
    }
}
