package com.peldavo.app.ui.lanrelio

import app.alerts.LanreLioAcceptViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `LanreLioAcceptFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        // Each presenter gets a fresh LanreLioAcceptViewState for its view commands.
        return LanreLioAcceptViewState()
    }
}
