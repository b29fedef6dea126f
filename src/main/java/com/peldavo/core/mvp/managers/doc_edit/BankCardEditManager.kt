/*
 * Relays each added bank card image, by bitmap id and document side, to every currently subscribed
 * listener.
 */
package com.peldavo.core.mvp.managers.doc_edit

import com.calrilin.mirelia.model.DocumentSide
import com.peldavo.core.mvp.managers.MvpManager

class BankCardEditManager: MvpManager<BankCardEditListener>(), BankCardEditListener {
    override fun onBankCardImageAdded(bitmapId: String, side: DocumentSide) = postAction {
        it.onBankCardImageAdded(bitmapId, side)
    }
}
