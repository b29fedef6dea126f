/*
 * Gives Moxy a new AddressEditorViewState on each call, used as the view state behind
 * AddressEditorActivityPresenter.
 */
package com.peldavo.app.ui.main.address

import address.AddressEditorViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AddressEditorActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return AddressEditorViewState()
    }
}
