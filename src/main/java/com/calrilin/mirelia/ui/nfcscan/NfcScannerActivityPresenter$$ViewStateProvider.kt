/*
 * Gives Moxy a new NfcScannerViewState to stand between NfcScannerActivityPresenter and its view.
 */
package com.calrilin.mirelia.ui.nfcscan

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `NfcScannerActivityPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> =
        NfcScannerViewState()
}
