/*
 * Gives the Moxy runtime a new SetupPinViewState whenever the setup PIN presenter needs one.
 */
package com.peldavo.app.ui.settings

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SetupPinFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return SetupPinViewState()
    }
}
