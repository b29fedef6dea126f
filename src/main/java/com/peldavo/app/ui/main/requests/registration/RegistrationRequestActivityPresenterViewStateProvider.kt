/*
 * Gives the registration request presenter a new NavigationViewState on each call to serve as its
 * Moxy view state.
 */
package com.peldavo.app.ui.main.requests.registration

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.alerts.view.NavigationViewState

class `RegistrationRequestActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return NavigationViewState()
    }
}
