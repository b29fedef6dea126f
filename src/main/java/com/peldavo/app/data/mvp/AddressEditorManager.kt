/*
 * Implements BankCardCaptureRouter by handing postAction a lambda that repeats each call, with the
 * same address id, on the receiving instance.
 */
package com.peldavo.app.data.mvp

import com.peldavo.core.mvp.managers.MvpManager

class AddressEditorManager : MvpManager<BankCardCaptureRouter>(), BankCardCaptureRouter {

    override fun onEdited(addressId: Long) {
        postAction { it.onEdited(addressId) }
    }

    override fun onCancelled() {
        postAction { it.onCancelled() }
    }
}
