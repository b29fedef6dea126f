/*
 * Gives Moxy a new NfcScanViewState each time it asks for this presenter's view state.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.mirelia.ui2.NfcScanViewState

open class `NfcScannerActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = NfcScanViewState()
}
