/*
 * Supplies DocumentDatesViewState as the ViewState through which Moxy routes
 * NfcDocumentKeyFormActivityPresenter's view commands.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.mirelia.ui2.DocumentDatesViewState

class `NfcDocumentKeyFormActivityPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return DocumentDatesViewState()
    }
}
