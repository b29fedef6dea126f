/*
 * Gives Moxy a NavigationViewState through which RequestActivityPresenter's viewState commands
 * reach the view.
 */
package com.peldavo.app.ui.main.requests

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.capture.ui2.NavigationViewState

class `RequestActivityPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return NavigationViewState()
    }
}
