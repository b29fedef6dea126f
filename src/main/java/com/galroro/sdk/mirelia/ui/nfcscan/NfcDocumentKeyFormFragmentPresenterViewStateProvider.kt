/*
 * Supplies FragmentViewState as the ViewState that Moxy uses for
 * NfcDocumentKeyFormFragmentPresenter's view commands.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.mirelia.ui2.FragmentViewState

class `NfcDocumentKeyFormFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return FragmentViewState()
    }
}
