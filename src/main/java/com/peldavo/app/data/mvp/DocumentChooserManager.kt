/*
 * Forwards each DocumentChooserView callback through postAction, and the two onDocumentChosen
 * overloads are relayed separately, so receivers get a position only when the caller supplied one.
 */
package com.peldavo.app.data.mvp

import com.peldavo.core.mvp.managers.MvpManager

class DocumentChooserManager : MvpManager<DocumentChooserView>(), DocumentChooserView {

    override fun onDocumentChooserClosed() {
        postAction { it.onDocumentChooserClosed() }
    }

    override fun onDocumentChosen(documentId: Long, position: Int) {
        postAction { it.onDocumentChosen(documentId, position) }
    }

    override fun onDocumentChosen(documentId: Long) {
        postAction { it.onDocumentChosen(documentId) }
    }
}
