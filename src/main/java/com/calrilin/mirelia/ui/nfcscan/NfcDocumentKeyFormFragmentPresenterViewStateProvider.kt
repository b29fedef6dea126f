/*
 * Supplies Moxy with a new NfcDocumentKeyFormFragmentViewState as the view state of the fragment
 * presenter.
 */
package com.calrilin.mirelia.ui.nfcscan

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `NfcDocumentKeyFormFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = NfcDocumentKeyFormFragmentViewState()
}
