/*
 * Each call builds a new ProfileViewState, so no view state is shared between calls.
 */
package com.peldavo.app.ui.main.profile

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies ProfileViewState to Moxy as ProfileFragmentPresenter's viewState.
 */
class `ProfileFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ProfileViewState()
    }
}
