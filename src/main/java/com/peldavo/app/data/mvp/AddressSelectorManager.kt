/*
 * Forwards onSelected to postAction, passing the address id through unchanged, including null.
 */
package com.peldavo.app.data.mvp

import com.peldavo.core.mvp.managers.MvpManager

class AddressSelectorManager : MvpManager<DocumentCaptureResultViewState>(), DocumentCaptureResultViewState {

    override fun onSelected(addressId: Long?) {
        postAction { it.onSelected(addressId) }
    }
}
