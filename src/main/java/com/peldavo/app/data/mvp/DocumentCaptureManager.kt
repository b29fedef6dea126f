/*
 * Relays onDocumentApproved through postAction, keeping the document id and position paired in one
 * call.
 */
package com.peldavo.app.data.mvp

import com.peldavo.core.mvp.managers.MvpManager

class DocumentCaptureManager : MvpManager<DocumentCaptureView>(), DocumentCaptureView {

    override fun onDocumentApproved(documentId: Long, position: Int) {
        postAction { it.onDocumentApproved(documentId, position) }
    }
}
