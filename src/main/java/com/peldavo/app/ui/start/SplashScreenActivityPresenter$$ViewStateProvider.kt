package com.peldavo.app.ui.start

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.start.StartViewState

/**
 * Supplies the StartViewState that Moxy uses to replay view commands of the splash screen.
 */
class `SplashScreenActivityPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return StartViewState()
    }
}
