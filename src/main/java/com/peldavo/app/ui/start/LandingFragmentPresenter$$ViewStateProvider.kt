/*
 * Gives Moxy a new LandingViewState as the view state for LandingFragmentPresenter.
 */
package com.peldavo.app.ui.start

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.start.LandingViewState

class `LandingFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return LandingViewState()
    }
}
