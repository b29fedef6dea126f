/*
 * Gives Moxy a new AddressFormViewState to serve as the viewState of
 * AddressEditorFragmentPresenter.
 */
package com.peldavo.app.ui.main.address

import address.AddressFormViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy locates this class by its name
class `AddressEditorFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return AddressFormViewState()
    }
}
