/*
 * Gives Moxy the view-state object for the activity presenter, a new
 * NfcDocumentKeyFormActivityViewState on each call.
 */
package com.calrilin.mirelia.ui.nfcscan

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `NfcDocumentKeyFormActivityPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = NfcDocumentKeyFormActivityViewState()
}
