/*
 * Gives Moxy a new AddressSelectionViewState on each call, used as the view state behind
 * AddressChooserActivityPresenter.
 */
package com.peldavo.app.ui.main.address

import address.AddressSelectionViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AddressChooserActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return AddressSelectionViewState()
    }
}
