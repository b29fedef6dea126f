/*
 * Gives the registration presenter its view state: each call returns a new
 * RegistrationFlowViewState, through which viewState commands reach the attached
 * RegistrationFlowView.
 */
package com.peldavo.app.ui.registration

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `RegistrationActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Supplies RegistrationFlowViewState as this presenter's view state.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return RegistrationFlowViewState()
    }
}
