/*
 * Relays a bank card capture outcome, finished with the document id or cancelled, to currently
 * subscribed listeners.
 */
package com.peldavo.core.mvp.managers.doc_capture

import com.peldavo.core.mvp.managers.MvpManager

class BankCardCaptureManager: MvpManager<BankCardCaptureListener>(), BankCardCaptureListener {
    override fun onFinished(documentId: Long) = postAction {
        it.onFinished(documentId)
    }
    override fun onCancelled() = postAction {
        it.onCancelled()
    }
}
